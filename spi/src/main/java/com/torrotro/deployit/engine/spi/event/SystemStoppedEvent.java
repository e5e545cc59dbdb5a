/*
 * Audit event under the system component marking system stop.
 */
package com.torrotro.deployit.engine.spi.event;

public class SystemStoppedEvent extends AuditableDeployitEvent {

    public SystemStoppedEvent() {
        super("system", String.format("Stopped"));
    }

}
