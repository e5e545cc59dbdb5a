/*
 * Audit event under the system component for leaving maintenance mode.
 */
package com.torrotro.deployit.engine.spi.event;

public class MaintenanceStopEvent extends AuditableDeployitEvent {

    public MaintenanceStopEvent() {
        super("system", String.format("System exited MAINTENANCE mode."));
    }

}
