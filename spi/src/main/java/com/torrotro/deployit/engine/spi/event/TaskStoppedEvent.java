/*
 * Task event for a stopped task; the formatted task id appears in its message.
 */
package com.torrotro.deployit.engine.spi.event;

public class TaskStoppedEvent extends TaskBaseEvent {

    public TaskStoppedEvent(final String taskId) {
        super(taskId, String.format("Stopped task %s", format(taskId)));
    }

}
