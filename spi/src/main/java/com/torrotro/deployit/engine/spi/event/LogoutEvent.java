/*
 * Audit event under the security component for a logout; it stores the user name through
 * setUsername.
 */
package com.torrotro.deployit.engine.spi.event;

public class LogoutEvent extends AuditableDeployitEvent {
    public LogoutEvent(final String username) {
        super("security", "Logged out");
        setUsername(username);
    }

    public String getUsername() {
        return this.username;
    }
}
