/*
 * Task event for an aborted task; the formatted task id appears in its message.
 */
package com.torrotro.deployit.engine.spi.event;

public class TaskAbortedEvent extends TaskBaseEvent {
    public TaskAbortedEvent(final String taskId) {
        super(taskId, String.format("Aborted task %s", format(taskId)));
    }
}
