/*
 * Audit event under the security component for a failed login; the user name is formatted into the
 * message and returned by getUsername.
 */
package com.torrotro.deployit.engine.spi.event;

public class UnsuccessfulLoginEvent extends AuditableDeployitEvent {

    private String username;

    public UnsuccessfulLoginEvent(final String username) {
        super("security", String.format("Failed to log in %s", format(username)));
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

}
