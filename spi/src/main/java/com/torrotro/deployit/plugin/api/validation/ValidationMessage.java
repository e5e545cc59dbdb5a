/*
 * Carries a fixed triple of item id, property name and text, which toString joins as id.property:
 * message.
 */
package com.torrotro.deployit.plugin.api.validation;

import java.io.Serializable;

/**
 * Tells why a property of a configuration item is not valid.
 */
public class ValidationMessage implements Serializable {

    private final String ciId;
    private final String propertyName;
    private final String message;

    public ValidationMessage(String ciId, String propertyName, String message) {
        this.ciId = ciId;
        this.propertyName = propertyName;
        this.message = message;
    }

    public String getCiId() {
        return ciId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For example "Environments/d1.entries: Value is required".
     */
    @Override
    public String toString() {
        // Null parts print as "null"; for example, a message with no id gives "null.entries: Value
        // is required".
        return ciId + "." + propertyName + ": " + message;
    }
}
