/*
 * Server runtime exception whose constructors fill in either a formatted message, optionally with
 * a cause, or an entity with no message.
 */
package com.torrotro.deployit.engine.spi.exception;

/**
 * Base runtime exception of the server. The message is a String.format template filled with the
 * given parameters; the entity constructor keeps the object the exception is about.
 */
public class DeployitException extends RuntimeException {

    /**
     * Stays null unless the entity constructor was used.
     */
    private Object entity;

    /**
     * Keeps a lone text as the message; without this, the entity constructor would take it.
     */
    public DeployitException(String message) {
        super(message);
    }

    public DeployitException(String messageTemplate, Object... params) {
        super(format(messageTemplate, params));
    }

    public DeployitException(Throwable cause, String messageTemplate, Object... params) {
        super(format(messageTemplate, params), cause);
    }

    /**
     * Calls the no-arg super constructor, so getMessage returns null for this form.
     */
    public DeployitException(Object entity) {
        this.entity = entity;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * Without parameters the template is the message as it is, so a lone % needs no doubling.
     */
    private static String format(String messageTemplate, Object... params) {
        // Example: template [%s] with parameter a gives [a], while 100% with no parameters stays
        // 100%, where String.format would throw.
        return params.length == 0 ? messageTemplate : String.format(messageTemplate, params);
    }
}
