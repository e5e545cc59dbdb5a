/*
 * Audit event under the security component for an updated user; the name appears in the message
 * and is returned by getUsername.
 */
package com.torrotro.deployit.engine.spi.event;

public class UserUpdateEvent extends AuditableDeployitEvent {
    private final String username;

    public UserUpdateEvent(final String username) {
        super("security", String.format("User %s updated.", format(username)));
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
