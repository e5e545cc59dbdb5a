/*
 * Audit event under the security component for a deleted role; the name is formatted into the
 * message and also returned by getRoleName.
 */
package com.torrotro.deployit.engine.spi.event;

public class RoleDeletedEvent extends AuditableDeployitEvent {
    private final String roleName;

    public RoleDeletedEvent(final String roleName) {
        super("security", String.format("Deleted role %s", format(roleName)));
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }
}
