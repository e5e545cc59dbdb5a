/*
 * Renders mustache templates against a map of values and reports placeholders that have no value.
 * String input goes through replace, which throws DictionaryValueException for missing dictionary
 * keys. The result is encrypted when the input or any looked-up value is an EncryptedStringValue.
 * The Reader form writes to a stream and never throws. ReplacerMap keeps the missing-name set
 * between renders, and each replace clears it, so one call's misses do not carry into the next.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.EncryptedStringValue;
import com.torrotro.deployit.core.StringValue;

import java.io.Reader;
import java.io.Writer;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MustachePlaceholderReplacer {
    /**
     * SPECIAL_VALUES turns '<ignore>' and '<empty>' values into directives; MISSING_VALUES, set by
     * every constructor, handles unknown names in ReplacerMap.get.
     */
    private enum Mode { SPECIAL_VALUES, MISSING_VALUES }

    public static final String IGNORE_PLACEHOLDER = "<ignore>";
    public static final String EMPTY_PLACEHOLDER = "<empty>";

    private final ReplacerMap values;
    private EnumSet<Mode> modes;

    public MustachePlaceholderReplacer(Map<String, ?> values) {
        this(values, true);
    }

    public MustachePlaceholderReplacer(Map<String, ?> values, boolean interpretSpecialValues) {
        this.modes = EnumSet.noneOf(Mode.class);
        if (interpretSpecialValues) {
            this.modes.add(Mode.SPECIAL_VALUES);
        }
        this.modes.add(Mode.MISSING_VALUES);
        this.values = new ReplacerMap(values, modes);
    }

    public StringValue replace(StringValue replaceable) throws DictionaryValueException {
        // A new wrapper per call, so wasEncrypted reflects only this render.
        EncryptionDetectionMap encryptionDetector = new EncryptionDetectionMap(values);

        String rendered = MustachePlaceholders.newMustacheCompiler()
                .compile(replaceable.toString())
                .execute(encryptionDetector);

        // Must follow execute, because the missing names are gathered while rendering.
        checkMissingValuesAndThrowException(replaceable);

        return buildStringValue(replaceable, encryptionDetector, rendered);
    }

    private StringValue buildStringValue(StringValue replaceable, EncryptionDetectionMap encryptionDetector, String rendered) {
        if (encryptionDetector.wasEncrypted || replaceable instanceof EncryptedStringValue) {
            return new EncryptedStringValue(rendered);
        } else {
            return new StringValue(rendered);
        }
    }

    private void checkMissingValuesAndThrowException(StringValue replaceable) throws DictionaryValueException {
        Set<String> missingValues = values.getMissingValues();
        if (!missingValues.isEmpty()) {
            // Names starting with '%' or "'" are not reported, and the set is cleared either way.
            // Example: "a{{x}}b" with no x renders "axb" and then throws with missing {x}.
            Set<String> missingKeys = new HashSet<>(missingValues)
                    .stream()
                    .filter(x -> isADictionaryPlaceholder(x))
                    .collect(Collectors.toSet());
            missingValues.clear();

            if(!missingKeys.isEmpty()) {
                throw new DictionaryValueException(new IllegalArgumentException("Placeholders values could not be replaced"),
                        missingKeys,
                        "Could not replace dictionary keys in %s", replaceable);
            }
        }
    }

    private boolean isADictionaryPlaceholder(String placeholder) {
        return !placeholder.startsWith("%") && !placeholder.startsWith("'");
    }

    public StringValue replace(String replaceable) throws DictionaryValueException {
        return replace(new StringValue(replaceable));
    }

    /**
     * No exception is thrown in this mode. A missing name is written out as the bare name, and is
     * not kept for a later replace.
     */
    public void replace(Reader in, Writer out, String delimiters) {
        ReaderChunker readerChunker = new ReaderChunker(in, delimiters);
        Reader reader;
        while ((reader = readerChunker.next()) != null) {
            MustachePlaceholders.newMustacheCompiler().withDelims(delimiters).compile(reader).execute(values, out);
        }
        values.getMissingValues().clear();
    }

    /**
     * Notes whether any looked-up value was encrypted; containsKey is forwarded, so presence
     * answers come from ReplacerMap rather than this empty HashMap.
     */
    private class EncryptionDetectionMap extends HashMap<String, Object> {
        boolean wasEncrypted = false;

        final ReplacerMap delegate;

        public EncryptionDetectionMap(ReplacerMap map) {
            this.delegate = map;
        }

        @Override
        public Object get(Object o) {
            Object value = delegate.get(o);
            if (value instanceof EncryptedStringValue) {
                wasEncrypted = true;
            }

            return value;
        }

        @Override
        public boolean containsKey(Object key) {
            return delegate.containsKey(key);
        }
    }

    /**
     * A copy of the supplied values whose get applies the active modes.
     */
    private class ReplacerMap extends HashMap<String, Object> {
        private Set<String> missingValues = new HashSet<String>();
        private EnumSet<Mode> modes;

        public ReplacerMap(Map<String, ?> map, EnumSet<Mode> modes) {
            super(map);
            this.modes = modes;
        }

        @Override
        public Object get(Object o) {
            Object s = super.get(o);

            if(modes.contains(Mode.SPECIAL_VALUES)) {
                if(IGNORE_PLACEHOLDER.equals(s)) {
                    // A key db with value '<ignore>' renders back as "{{db}}".
                    return "{{" + o + "}}";
                } else if(EMPTY_PLACEHOLDER.equals(s)) {
                    return "";
                }
            }

            if (modes.contains(Mode.MISSING_VALUES) && s == null) {
                String missingKey = (String) o;
                // Names wrapped in percent signs, such as %host%, are written back as placeholders
                // and not recorded as missing.
                if (isMissingValueContextual(missingKey)) {
                    return "{{"+o+"}}";
                }
                missingValues.add(missingKey);
                // Any other missing name renders as the bare name, so {{x}} becomes "x", and is
                // recorded.
                return missingKey;
            }
            return s;
        }

        private boolean isMissingValueContextual(String key) {
            return key != null && key.startsWith("%") && key.endsWith("%");
        }

        @Override
        public boolean containsKey(Object key) {
            // Because every constructor sets MISSING_VALUES, every key is reported present.
            return modes.contains(Mode.MISSING_VALUES) || super.containsKey(key);
        }

        public Set<String> getMissingValues() {
            return missingValues;
        }
    }
}
