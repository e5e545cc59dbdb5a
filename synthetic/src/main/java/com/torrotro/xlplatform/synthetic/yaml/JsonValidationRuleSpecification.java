/*
 * Exposes one validation rule held in a JsonNode under the fixed name rule, with its kind taken
 * from the type field.
 */
package com.torrotro.xlplatform.synthetic.yaml;

import com.fasterxml.jackson.databind.JsonNode;
import com.torrotro.xlplatform.synthetic.ValidationRuleSpecification;

import java.util.Collections;
import java.util.Map;

public class JsonValidationRuleSpecification extends JsonSpecification implements ValidationRuleSpecification {

    private static final String TYPE_FIELD = "type";

    public JsonValidationRuleSpecification(final JsonNode node) {
        super("rule", node);
    }

    @Override
    public String getType() {
        // A rule without a type field is treated as a regex rule.
        if (node.has(TYPE_FIELD)) {
            return node.get(TYPE_FIELD).asText();
        }
        return "regex";
    }

    @Override
    public Map<String, String> getProperties() {
        // Passes the type field name to the inherited toMap as a one-element set.
        return toMap(Collections.singleton(TYPE_FIELD));
    }
}
