/*
 * Reads an input hint from a Jackson node and turns each item of its validation-rules array into a
 * JsonValidationRuleSpecification, in array order. The base class keeps the node under the name
 * input-hint.
 */
package com.torrotro.xlplatform.synthetic.yaml;

import com.fasterxml.jackson.databind.JsonNode;
import com.torrotro.xlplatform.synthetic.InputHintSpecification;
import com.torrotro.xlplatform.synthetic.ValidationRuleSpecification;

import java.util.ArrayList;
import java.util.List;

public class JsonInputHintSpecification extends JsonSpecification implements InputHintSpecification {

    public JsonInputHintSpecification(final JsonNode node) {
        super("input-hint", node);
    }

    @Override
    public List<ValidationRuleSpecification> getValidationRules() {
        final List<ValidationRuleSpecification> rules = new ArrayList<>();
        // An absent field gives a fresh empty list, not null, so callers can loop over the result
        // without a check.
        if (node.has("validation-rules")) {
            for (JsonNode rule : node.get("validation-rules")) {
                rules.add(new JsonValidationRuleSpecification(rule));
            }
        }
        return rules;
    }
}
