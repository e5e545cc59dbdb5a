/*
 * Task event for a started task; the formatted task id appears in its message.
 */
package com.torrotro.deployit.engine.spi.event;

public class TaskStartedEvent extends TaskBaseEvent {

    public TaskStartedEvent(final String taskId) {
        super(taskId, String.format("Started task %s", format(taskId)));
    }

}
