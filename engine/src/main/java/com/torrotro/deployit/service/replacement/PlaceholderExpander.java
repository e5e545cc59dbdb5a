/*
 * Resolves references between dictionary entries so that no value keeps a {{...}} marker. expand
 * copies the entries, then for each key repeatedly replaces the leftmost marker with the fully
 * expanded value of the referenced key. A result is encrypted if the original or any substituted
 * value was. Unterminated markers, unknown keys and cycles throw PlaceHolderStateException.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.EncryptedStringValue;
import com.torrotro.deployit.core.MapStringStringView;
import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.util.Tuple;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlaceholderExpander {

    public static MapStringStringView expand(MapStringStringView entries) {
        MapStringStringView expanded = new MapStringStringView();
        // Results are written back into this copy, so a key expanded earlier is reused already
        // expanded.
        expanded.putAll(entries);

        doExpand(expanded);
        return expanded;
    }

    private static void doExpand(MapStringStringView expanded) {
        for (Map.Entry<String, StringValue> entry : expanded.getWrapped().entrySet()) {
            StringValue value = entry.getValue();
            value = doExpand(expanded, entry, value, Set.of(entry.getKey()));
            expanded.put(entry.getKey(), value);
        }
    }

    /**
     * A referenced value is expanded before it is substituted, which handles chains. For example,
     * with a="{{b}}", b="{{c}}" and c="x", b's value becomes "x" and so does a, whatever the
     * iteration order. keys holds the keys whose values are being expanded on this chain.
     */
    private static StringValue doExpand(MapStringStringView expanded, Map.Entry<String, StringValue> entry, StringValue value, Set<String> keys) {
        Tuple<Integer, Integer> marker = findMarker(value);
        if (marker.getA() != -1) {
            StringValue expandedValue = expand(value, entry, marker, expanded, keys);
            // For "x{{a}}y" the markers are at 1 and 4, so the text becomes "x", then a's
            // expansion, then "y", and it is scanned again.
            String s = value.toString().substring(0, marker.getA())
                    + expandedValue
                    + value.toString().substring(marker.getB() + 2);

            if (value instanceof EncryptedStringValue || expandedValue instanceof EncryptedStringValue) {
                value = doExpand(expanded, entry, new EncryptedStringValue(s), keys);
            } else {
                value = doExpand(expanded, entry, new StringValue(s), keys);
            }
        }
        return value;
    }

    private static StringValue expand(StringValue value, Map.Entry<String, StringValue> entry, Tuple<Integer, Integer> marker, MapStringStringView expanded, Set<String> keys) {
        // For "x{{a}}y" this is substring(3, 4), "a".
        String key = value.toString().substring(marker.getA() + 2, marker.getB());
        // A reference to a key that is already being expanded on this chain is a cycle.
        if (keys.contains(key)) {
            throw new PlaceHolderStateException(String.format("Cannot expand placeholder %s because it contains a cyclic reference. Key %s refers to %s.", value, entry.getKey(), entry.getValue()));
        }

        if (!expanded.containsKey(key)) {
            throw new PlaceHolderStateException(String.format("Cannot expand placeholder %s because it references an unknown key %s", value, key));
        }

        // Each reference gets its own set, since Set.of is immutable. As a result, a="{{b}}{{b}}"
        // is not taken for a cycle at the second b, while a="{{b}}" with b="{{a}}" fails.
        Set<String> chain = new HashSet<>(keys);
        chain.add(key);
        return doExpand(expanded, entry, expanded.getWrapped().get(key), chain);
    }

    private static Tuple<Integer, Integer> findMarker(StringValue value) {
        int beginMarker = value.toString().indexOf("{{");
        if (beginMarker > -1) {
            int endMarker = value.toString().indexOf("}}", beginMarker);
            // The end is searched from the begin marker, so "}}{{a" throws.
            if (endMarker == -1) {
                throw new PlaceHolderStateException("Couldn't find placeholder end marker in ["+value+"]");
            }
            return Tuple.of(beginMarker, endMarker);
        }
        return Tuple.of(-1, -1);
    }

}
