/*
 * Audit event under the system component for entering maintenance mode.
 */
package com.torrotro.deployit.engine.spi.event;

public class MaintenanceStartEvent extends AuditableDeployitEvent {

    public MaintenanceStartEvent() {
        super("system", String.format("System entered MAINTENANCE mode."));
    }

}
