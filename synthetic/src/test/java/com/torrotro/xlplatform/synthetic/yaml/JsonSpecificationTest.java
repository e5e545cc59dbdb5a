/*
 * Tests the JSON-backed specifications by parsing small JSON literals. It checks each getter of
 * JsonPropertySpecification, its nested input hints and their validation rules, and
 * JsonValidationRuleSpecification on its own. Besides values that are present, it checks the
 * defaults and empty results when fields are missing.
 */
package com.torrotro.xlplatform.synthetic.yaml;

import com.torrotro.xlplatform.synthetic.ValidationRuleSpecification;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JsonSpecificationTest {

    private static JsonNode json(final String text) throws Exception {
        // Single quotes become double quotes before parsing so the literals stay readable, which
        // means no literal can hold a single quote as data.
        return new ObjectMapper().readTree(text.replace('\'', '"'));
    }

    private static JsonPropertySpecification property(final String text) throws Exception {
        return new JsonPropertySpecification("p", json(text));
    }

    @Test
    void propertyAnswersFromJson() throws Exception {
        // password is the string 'false' but must read as Optional.of(false), and aliases repeat a
        // to test de-duplication.
        final JsonPropertySpecification p = property("{'kind':'string','category':'Common','required':true,"
            + "'password':'false','hidden':true,'size':'large','aliases':['a','b','a'],'enum-values':['X','Y'],"
            + "'input-hint':{'validation-rules':[{'type':'regex','pattern':'x.*'}]}}");
        assertEquals(Optional.of("string"), p.getKind());
        assertEquals(Optional.of("Common"), p.getCategory());
        assertEquals(Optional.of(true), p.getRequired());
        assertEquals(Optional.of(false), p.getPassword());
        assertEquals(Optional.of(true), p.getHidden());
        assertEquals(Optional.empty(), p.getNested());
        assertEquals(Optional.of("large"), p.getSize());
        // Copying into a list expects the repeated a dropped and first-seen order kept: a, b.
        assertEquals(List.of("a", "b"), List.copyOf(p.getAliases()));
        assertEquals(List.of("X", "Y"), p.getEnumValues());
        assertEquals(1, p.getInputHints().size());
        final List<ValidationRuleSpecification> rules = p.getInputHints().get(0).getValidationRules();
        // The rule's type key is absent from its properties, leaving only pattern.
        assertEquals(Map.of("pattern", "x.*"), rules.get(0).getProperties());
        assertEquals(1, rules.size());

        // Only referenced-type is set, yet kind reads as ci and hidden as false. Category stays
        // empty, and the list getters give empty lists.
        final JsonPropertySpecification empty = property("{'referenced-type':'udm.Container'}");
        assertEquals(Optional.of("ci"), empty.getKind());
        assertEquals(Optional.empty(), empty.getCategory());
        assertEquals(Optional.of(false), empty.getHidden());
        assertEquals(List.of(), empty.getEnumValues());
        assertEquals(List.of(), empty.getInputHints());
    }

    @Test
    void defaultInEachForm() throws Exception {
        // Each default form is flattened to text: a number 5 becomes "5", an array joins with
        // commas, and an object becomes key:value pairs joined by commas.
        assertEquals(Optional.of("abc"), property("{'default':'abc'}").getDefault());
        assertEquals(Optional.of("5"), property("{'default':5}").getDefault());
        assertEquals(Optional.of("a,b"), property("{'default':['a','b']}").getDefault());
        assertEquals(Optional.of("k1:v1,k2:v2"), property("{'default':{'k1':'v1','k2':'v2'}}").getDefault());
        // Here the whole node is a bare text, not an object, and its text is used as the default.
        assertEquals(Optional.of("bare"), property("'bare'").getDefault());
        assertEquals(Optional.empty(), property("{}").getDefault());
    }

    @Test
    void validationRuleTypeAndProperties() throws Exception {
        final JsonValidationRuleSpecification rule = new JsonValidationRuleSpecification(json("{'type':'range','min':1,'max':'9'}"));
        assertEquals("range", rule.getType());
        // Property keys keep JSON order and leave out type.
        assertEquals(List.of("min", "max"), List.copyOf(rule.getProperties().keySet()));
        assertEquals(Map.of("min", "1", "max", "9"), rule.getProperties());
        // Without a type field the type reads as regex.
        assertEquals("regex", new JsonValidationRuleSpecification(json("{'pattern':'x'}")).getType());
    }
}
