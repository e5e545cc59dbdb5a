/*
 * Checked exception with a String.format message and, optionally, the placeholder names that could
 * not be replaced.
 */
package com.torrotro.deployit.service.replacement;

import java.util.HashSet;
import java.util.Set;

public class DictionaryValueException extends Exception {
    /**
     * Starts as an empty set, so getMissingValues returns null only if the third constructor is
     * given null.
     */
    private Set<String> missingValues = new HashSet<String>();

    public DictionaryValueException(String messageFormat, Object... params) {
        super(String.format(messageFormat, params));
    }

    public DictionaryValueException(Throwable cause, String messageFormat, Object... params) {
        super(String.format(messageFormat, params), cause);
    }

    public DictionaryValueException(Throwable cause, Set<String> missingValues, String messageFormat, Object... params) {
        super(String.format(messageFormat, params), cause);
        this.missingValues = missingValues;
    }

    public Set<String> getMissingValues() {
        return missingValues;
    }
}
