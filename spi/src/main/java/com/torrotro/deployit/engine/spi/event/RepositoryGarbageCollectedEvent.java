/*
 * Audit event recorded under the system component after repository garbage collection.
 */
package com.torrotro.deployit.engine.spi.event;

public class RepositoryGarbageCollectedEvent extends AuditableDeployitEvent {

    public RepositoryGarbageCollectedEvent() {
        super("system", String.format("Repository garbage collected"));
    }

}
