/*
 * Audit event under the security component for a login; it stores the user name through
 * setUsername.
 */
package com.torrotro.deployit.engine.spi.event;

public class LoginEvent extends AuditableDeployitEvent {
    public LoginEvent(final String username) {
        super("security", "Logged in");
        setUsername(username);
    }

    public String getUsername() {
        return this.username;
    }
}
