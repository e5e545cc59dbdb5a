/*
 * Holds one text, possibly null, and lets subclasses change only how it is shown; equality and
 * hash include the runtime class.
 */
package com.torrotro.deployit.core;

import java.io.Serializable;
import java.util.Objects;

/**
 * A text value that knows whether it may be shown; this plain kind may.
 */
public class StringValue implements Serializable {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    /**
     * The text as it may be shown to users.
     */
    public String toPublicFacingValue() {
        return value;
    }

    /**
     * Equal when of the same class and text, so a plain and an encrypted value differ.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((StringValue) o).value, value);
    }

    @Override
    public int hashCode() {
        // Mixes in the class name to stay consistent with equals: new StringValue("a") and new
        // EncryptedStringValue("a") are unequal.
        return Objects.hash(getClass().getName(), value);
    }

    /**
     * The text itself, also for encrypted values.
     */
    @Override
    public String toString() {
        return value;
    }
}
