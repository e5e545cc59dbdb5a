/*
 * Holds an event's component and message, fixed at construction, and its username, which can be
 * set later either through the public field or through setUsername.
 */
package com.torrotro.deployit.engine.spi.event;

/**
 * Base of the events that go to the audit trail: which component reports what, and on behalf of
 * which user.
 */
public class AuditableDeployitEvent {

    private final String component;
    private final String message;

    /**
     * Public so that the event bus can fill it in when the event is published; null until then.
     */
    public String username;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public AuditableDeployitEvent(final String component, final String message) {
        this.component = component;
        this.message = message;
    }

    /**
     * Writes the same field that callers may also assign directly.
     */
    public void setUsername(final String username) {
        this.username = username;
    }

    public String getComponent() {
        return component;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Marks a name in a message the way CiBaseEvent marks an id: "admin" gives "[admin]".
     */
    protected static String format(String s) {
        return "[" + s + "]";
    }
}
