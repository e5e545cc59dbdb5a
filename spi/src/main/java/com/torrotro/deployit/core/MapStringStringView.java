/*
 * Presents a map of StringValue as a map of strings: get, remove and iteration turn each value
 * into its text, while put of a string stores a plain value and put of a StringValue keeps its
 * class. The other AbstractMap methods, such as size, keySet, values and containsValue, run over
 * entrySet, which reads the wrapped map live. putAll and copy keep encrypted values encrypted only
 * when the source is itself a view, and encrypt builds a new view whose encrypted-password texts
 * become EncryptedStringValue holding the decrypted text.
 */
package com.torrotro.deployit.core;

import com.torrotro.deployit.conversion.AESCoder;
import com.torrotro.deployit.conversion.Base64Coder;
import com.torrotro.deployit.encryption.AESPasswordEncrypter;
import com.torrotro.deployit.encryption.LegacyPasswordEncrypter;
import com.torrotro.deployit.security.SecretKeyHolder;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map of strings over a map of StringValues, so that each value keeps whether it is encrypted.
 * A null value stays null.
 */
public class MapStringStringView extends AbstractMap<String, String> implements Serializable {

    private final Map<String, StringValue> wrapped;

    public MapStringStringView() {
        this(new HashMap<>());
    }

    /**
     * Works on the given map, not on a copy.
     */
    public MapStringStringView(Map<String, StringValue> wrapped) {
        // Writes through the view change that map, and changes made to it show in the view.
        this.wrapped = wrapped;
    }

    /**
     * A new view holding the map's entries; the values of a view keep their kind.
     */
    public static MapStringStringView copy(Map<String, String> map) {
        MapStringStringView copy = new MapStringStringView();
        copy.putAll(map);
        return copy;
    }

    /**
     * The map itself when it is a view, else a copy.
     */
    public static MapStringStringView from(Map<String, String> map) {
        // A view argument is returned as is, so later writes to the result change it; any other
        // map is copied into plain values.
        return map instanceof MapStringStringView ? (MapStringStringView) map : copy(map);
    }

    /**
     * The live map of values.
     */
    public Map<String, StringValue> getWrapped() {
        return wrapped;
    }

    public StringValue getWrappedValue(String key) {
        return wrapped.get(key);
    }

    public StringValue put(String key, StringValue value) {
        return wrapped.put(key, value);
    }

    /**
     * Puts the string as a plain value.
     */
    @Override
    public String put(String key, String value) {
        // Returns the previous text, or null if the key was absent or held null.
        return text(wrapped.put(key, value == null ? null : new StringValue(value)));
    }

    /**
     * The values of another view keep their kind; other values become plain ones.
     */
    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        if (map instanceof MapStringStringView) {
            // Copies the StringValue objects themselves, so an EncryptedStringValue in the source
            // stays one here.
            wrapped.putAll(((MapStringStringView) map).wrapped);
        } else {
            // AbstractMap.putAll calls put(String, String) for each entry, which stores plain
            // values.
            super.putAll(map);
        }
    }

    @Override
    public String get(Object key) {
        return text(wrapped.get(key));
    }

    @Override
    public boolean containsKey(Object key) {
        // Needed because get returns null both for a missing key and for a key holding null.
        return wrapped.containsKey(key);
    }

    @Override
    public String remove(Object key) {
        return text(wrapped.remove(key));
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        return new AbstractSet<Entry<String, String>>() {
            @Override
            public Iterator<Entry<String, String>> iterator() {
                Iterator<Entry<String, StringValue>> entries = wrapped.entrySet().iterator();
                return new Iterator<Entry<String, String>>() {
                    @Override
                    public boolean hasNext() {
                        return entries.hasNext();
                    }

                    @Override
                    public Entry<String, String> next() {
                        Entry<String, StringValue> entry = entries.next();
                        // Entries are immutable copies: setValue throws
                        // UnsupportedOperationException, so values are changed through put.
                        return new SimpleImmutableEntry<>(entry.getKey(), text(entry.getValue()));
                    }

                    @Override
                    public void remove() {
                        // Removes from the wrapped map, which is also how removals through keySet
                        // and values take effect.
                        entries.remove();
                    }
                };
            }

            @Override
            public int size() {
                return wrapped.size();
            }
        };
    }

    /**
     * A copy in which each value that is encrypted password text (it starts with the prefix of
     * the AES or of the legacy coder) becomes an EncryptedStringValue of its decrypted text. Only
     * such text needs the key of SecretKeyHolder.
     */
    public MapStringStringView encrypt() {
        MapStringStringView copy = new MapStringStringView();
        wrapped.forEach((key, value) -> copy.put(key, decrypted(value)));
        return copy;
    }

    private static StringValue decrypted(StringValue value) {
        String text = text(value);
        // Checked before the legacy prefix; text with neither prefix keeps its original
        // StringValue, plain or encrypted.
        if (text != null && text.startsWith(new AESCoder().identifier())) {
            return new EncryptedStringValue(new AESPasswordEncrypter(SecretKeyHolder.get()).decrypt(text));
        } else if (text != null && text.startsWith(new Base64Coder().identifier())) {
            return new EncryptedStringValue(new LegacyPasswordEncrypter(SecretKeyHolder.get()).decrypt(text));
        }
        return value;
    }

    private static String text(StringValue value) {
        return value == null ? null : value.toString();
    }
}
