/*
 * Base for task audit events: it logs them under the engine component and keeps the task id for
 * getTaskId.
 */
package com.torrotro.deployit.engine.spi.event;

public abstract class TaskBaseEvent extends AuditableDeployitEvent {

    private String taskId;

    public TaskBaseEvent(final String taskId, final String message) {
        super("engine", message);
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

}
