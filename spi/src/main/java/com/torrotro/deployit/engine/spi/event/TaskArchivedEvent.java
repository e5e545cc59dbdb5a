/*
 * Task event for an archived task; the formatted task id appears in its message.
 */
package com.torrotro.deployit.engine.spi.event;

public class TaskArchivedEvent extends TaskBaseEvent {
    public TaskArchivedEvent(final String taskId) {
        super(taskId, String.format("Archived task %s", format(taskId)));
    }
}
