/*
 * A StringValue that is secret: only its public-facing text differs, and equality keeps it apart
 * from plain values.
 */
package com.torrotro.deployit.core;

/**
 * A secret text value: toString gives the text, but it is shown as "********".
 */
public class EncryptedStringValue extends StringValue {

    public EncryptedStringValue(String value) {
        super(value);
    }

    @Override
    public String toPublicFacingValue() {
        return "********";
    }
}
