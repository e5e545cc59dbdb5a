/*
 * Audit event recorded under the system component when the license is reloaded.
 */
package com.torrotro.deployit.engine.spi.event;

public class LicenseReloadCollectedEvent extends AuditableDeployitEvent {

    public LicenseReloadCollectedEvent() {
        super("system", String.format("License reloaded"));
    }

}
