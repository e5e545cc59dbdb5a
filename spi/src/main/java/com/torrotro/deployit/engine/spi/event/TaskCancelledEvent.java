/*
 * Task event for a cancelled task; the formatted task id appears in its message.
 */
package com.torrotro.deployit.engine.spi.event;

public class TaskCancelledEvent extends TaskBaseEvent {

    public TaskCancelledEvent(final String taskId) {
        super(taskId, String.format("Cancelled task %s", format(taskId)));
    }

}
