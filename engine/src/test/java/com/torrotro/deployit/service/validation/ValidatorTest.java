/*
 * Checks Validator against Host, whose address is required and whose port has a digits-only input
 * hint. Messages are compared through their toString, which the expected texts show as id, a dot,
 * the property name, a colon and the message. The last two tests check that validateCi and
 * validateCis throw ValidationsFailedException carrying what was validated, and leave each item's
 * own messages on it.
 */
package com.torrotro.deployit.service.validation;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.BaseConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;
import com.torrotro.deployit.service.validation.Validator.ValidationsFailedException;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidatorTest {

    public static class Host extends BaseConfigurationItem {
        @Property(required = true)
        String address;
        @Property(inputHint = "[0-9]+")
        String port;

        Host(String id, String address, String port) {
            setId(id);
            this.address = address;
            this.port = port;
        }
    }

    private final Validator validator = new Validator();

    private static List<String> texts(List<ValidationMessage> messages) {
        return messages.stream().map(ValidationMessage::toString).toList();
    }

    @Test
    void validateAndValidateInputHintGiveTheDescriptorsMessages() {
        // A null address fails the required check and "x" fails the hint, so validate gives both
        // messages, required ones first, while validateInputHint gives only the second.
        Host host = new Host("h", null, "x");
        assertEquals(List.of("h.address: Value is required", "h.port: Value [x] does not match [[0-9]+]"),
                texts(validator.validate(host)));
        assertEquals(List.of("h.port: Value [x] does not match [[0-9]+]"), texts(validator.validateInputHint(host)));
    }

    @Test
    void validateCiThrowsAndLeavesTheMessagesOnTheCi() {
        Host ok = new Host("ok", "a", "80");
        validator.validateCi(ok);
        assertTrue(ok.get$validationMessages().isEmpty());

        // An empty string counts as missing, just like null.
        Host bad = new Host("bad", "", "80");
        assertSame(bad, assertThrows(ValidationsFailedException.class, () -> validator.validateCi(bad)).getEntity());
        assertEquals(List.of("bad.address: Value is required"), texts(bad.get$validationMessages()));
    }

    @Test
    void validateCisChecksEveryCiAndThrowsOnceWithAll() {
        Host bad = new Host("bad", null, "80");
        Host ok = new Host("ok", "a", "80");
        // An anonymous subclass whose getType throws; validateCis is expected to record the
        // exception text as a message with an empty property name instead of stopping.
        Host untyped = new Host("untyped", "a", "80") {
            @Override
            public Type getType() {
                throw new IllegalStateException("no type");
            }
        };
        List<ConfigurationItem> cis = List.of(bad, ok, untyped);
        // One exception for the whole list, raised after all three items were checked, with the
        // very same list as its entity.
        assertSame(cis, assertThrows(ValidationsFailedException.class, () -> validator.validateCis(cis)).getEntity());
        assertEquals(List.of("bad.address: Value is required"), texts(bad.get$validationMessages()));
        assertEquals(List.of(), ok.get$validationMessages());
        assertEquals(List.of("untyped.: no type"), texts(untyped.get$validationMessages()));
    }
}
