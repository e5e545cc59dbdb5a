/*
 * Audit event under the system component marking system start.
 */
package com.torrotro.deployit.engine.spi.event;

public class SystemStartedEvent extends AuditableDeployitEvent {

    public SystemStartedEvent() {
        super("system", String.format("Started"));
    }

}
