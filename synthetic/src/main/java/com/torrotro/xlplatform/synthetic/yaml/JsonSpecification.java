/*
 * Holds a named Jackson node and gives subclasses typed reads of its fields: single strings and
 * booleans as Optionals, arrays as lists of text, and all fields as a flat text map. Each read
 * checks has first, so a missing field gives an empty Optional, an empty list or no map entry
 * rather than an exception. Values go through asText or asBoolean, so a field holding the text
 * "false" still reads as the boolean false.
 */
package com.torrotro.xlplatform.synthetic.yaml;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Base of the specifications read from a Jackson JsonNode, with helpers for its fields.
 */
public abstract class JsonSpecification {
    /**
     * Set by each subclass, for example input-hint.
     */
    protected final String name;
    /**
     * The source read by every helper below; no helper here changes it.
     */
    protected final JsonNode node;

    protected JsonSpecification(final String name, final JsonNode node) {
        this.name = name;
        this.node = node;
    }

    protected Optional<String> getOptionalString(final String field) {
        if (node.has(field)) {
            return Optional.of(node.get(field).asText());
        }
        return Optional.empty();
    }

    /**
     * A null default gives an empty Optional when the field is absent.
     */
    protected Optional<String> getOptionalString(final String field, final String defaultValue) {
        // Absent field with default "x" gives Optional.of("x"); a present field wins over the
        // default.
        return Optional.ofNullable(getOptionalString(field).orElse(defaultValue));
    }

    protected Optional<Boolean> getOptionalBoolean(final String field) {
        if (node.has(field)) {
            // asBoolean converts text as well, so a field holding the string "false" gives false,
            // as the tests check.
            return Optional.of(node.get(field).asBoolean());
        }
        return Optional.empty();
    }

    protected Optional<Boolean> getOptionalBoolean(final String field, final Boolean defaultValue) {
        return Optional.ofNullable(getOptionalBoolean(field).orElse(defaultValue));
    }

    /**
     * The texts of the items of an array field; empty when the field is absent.
     */
    protected List<String> getStringValues(final String field) {
        final List<String> values = new ArrayList<>();
        if (node.has(field)) {
            // Items are taken in array order and duplicates are kept, so a field holding a, b, a
            // gives three entries.
            for (JsonNode item : node.get(field)) {
                values.add(item.asText());
            }
        }
        return values;
    }

    /**
     * The node's fields as text, in field order, leaving out the excluded ones.
     */
    protected Map<String, String> toMap(final Set<String> excludedFields) {
        // LinkedHashMap keeps insertion order, so keys follow the node's field order.
        final Map<String, String> map = new LinkedHashMap<>();
        final Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            final Map.Entry<String, JsonNode> field = fields.next();
            // For example, excluding type from {type: range, min: 1, max: "9"} leaves min → "1"
            // and max → "9", both as text.
            if (!excludedFields.contains(field.getKey())) {
                map.put(field.getKey(), field.getValue().asText());
            }
        }
        return map;
    }
}
