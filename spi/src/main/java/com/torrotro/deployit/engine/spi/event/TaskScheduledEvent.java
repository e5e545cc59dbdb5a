/*
 * Task event for a scheduled task; its message includes the task id and the scheduled time's
 * string form.
 */
package com.torrotro.deployit.engine.spi.event;

import org.joda.time.DateTime;

public class TaskScheduledEvent extends TaskBaseEvent {

    public TaskScheduledEvent(final String taskId, final DateTime time) {
        super(taskId, String.format("Scheduled task %s for %s", format(taskId), time));
    }

}
