/*
 * Exposes one property definition held in a Jackson JsonNode through the PropertySpecification
 * interface. Most getters delegate to the inherited string, boolean and list readers with a fixed
 * field name. getKind, getCategory and getHidden supply fallback values, and getDefault turns
 * arrays and objects into comma-separated text. The node may also be a bare text value, which
 * getDefault treats as the property's default.
 */
package com.torrotro.xlplatform.synthetic.yaml;

import com.fasterxml.jackson.databind.JsonNode;
import com.torrotro.xlplatform.synthetic.InputHintSpecification;
import com.torrotro.xlplatform.synthetic.PropertySpecification;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class JsonPropertySpecification extends JsonSpecification implements PropertySpecification {

    /**
     * Fallbacks that getCategory and getHidden pass to the inherited readers; they are protected,
     * so subclasses or classes in this package can change them.
     */
    protected String defaultCategory = null;
    protected boolean defaultHidden = false;

    public JsonPropertySpecification(final String name, final JsonNode node) {
        super(name, node);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Optional<String> getKind() {
        // The fallback is ci only when a referenced-type field is present; otherwise null is
        // passed as the fallback.
        String defaultKind = null;
        if (node.has("referenced-type")) {
            defaultKind = "ci";
        }
        return getOptionalString("kind", defaultKind);
    }

    @Override
    public Optional<String> getCategory() {
        return getOptionalString("category", defaultCategory);
    }

    @Override
    public Optional<Boolean> getRequired() {
        return getOptionalBoolean("required");
    }

    @Override
    public Optional<Boolean> getPassword() {
        return getOptionalBoolean("password");
    }

    @Override
    public Optional<Boolean> getAsContainment() {
        return getOptionalBoolean("as-containment");
    }

    @Override
    public Optional<Boolean> getNested() {
        return getOptionalBoolean("nested");
    }

    @Override
    public Optional<String> getSize() {
        return getOptionalString("size");
    }

    @Override
    public Optional<String> getDefault() {
        // A property given as a plain string instead of an object uses that string as its default;
        // for example, a node "8080" yields 8080.
        if (node.isTextual()) {
            return Optional.of(node.asText());
        }
        if (node.has("default")) {
            final JsonNode value = node.get("default");
            // Scalars of any JSON type go through asText, so the number 5 or the boolean true
            // becomes "5" or "true".
            if (value.isValueNode()) {
                return Optional.of(value.asText());
            } else if (value.isArray()) {
                return Optional.of(toSyntheticListFormat(value));
            } else if (value.isObject()) {
                return Optional.of(toSyntheticMapFormat(value));
            }
        }
        return Optional.empty();
    }

    /**
     * Joins the item texts with commas and no spaces; for example, [a, b, c] becomes a,b,c.
     */
    private static String toSyntheticListFormat(JsonNode value) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (JsonNode item : value) {
            if (!first) {
                builder.append(",");
            }
            first = false;
            builder.append(item.asText());
        }
        return builder.toString();
    }

    /**
     * Writes key:value pairs in field order, separated by commas; for example, {x: 1, y: 2}
     * becomes x:1,y:2, and keys or values that contain commas or colons are written unchanged.
     */
    private static String toSyntheticMapFormat(JsonNode node) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        Iterator<String> keys = node.fieldNames();
        while (keys.hasNext()) {
            if (!first) {
                builder.append(",");
            }
            first = false;
            String key = keys.next();
            String value = node.get(key).asText();
            builder.append(key).append(":").append(value);
        }
        return builder.toString();
    }

    @Override
    public Optional<Boolean> getHidden() {
        return getOptionalBoolean("hidden", defaultHidden);
    }

    @Override
    public Optional<Boolean> getInspectionProperty() {
        return getOptionalBoolean("inspection-property");
    }

    @Override
    public Set<String> getAliases() {
        // LinkedHashSet keeps the listed order and drops duplicate aliases.
        return new LinkedHashSet<String>(getStringValues("aliases"));
    }

    @Override
    public Optional<Boolean> getTransient() {
        return getOptionalBoolean("transient");
    }

    @Override
    public Optional<String> getCandidateValuesFilter() {
        return getOptionalString("candidate-values-filter");
    }

    @Override
    public Optional<Boolean> getReadOnly() {
        return getOptionalBoolean("readonly");
    }

    @Override
    public Optional<String> getEnumClass() {
        return getOptionalString("enum-class");
    }

    @Override
    public List<String> getEnumValues() {
        return getStringValues("enum-values");
    }

    @Override
    public Optional<String> getReferencedType() {
        return getOptionalString("referenced-type");
    }

    @Override
    public List<InputHintSpecification> getInputHints() {
        // Only the single input-hint field is read, so the list holds at most one entry.
        if (!node.has("input-hint")) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new JsonInputHintSpecification(node.get("input-hint")));
    }

}
