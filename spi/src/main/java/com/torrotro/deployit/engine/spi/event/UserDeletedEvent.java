/*
 * Audit event under the security component for a deleted user; the name is formatted into the
 * message and returned by getUsername.
 */
package com.torrotro.deployit.engine.spi.event;

public class UserDeletedEvent extends AuditableDeployitEvent {
    private final String username;

    public UserDeletedEvent(final String username) {
        super("security", String.format("Deleted user %s", format(username)));
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
