/*
 * Tests the Descriptor of a Type. One test validates Property fields on a small Node/Server
 * hierarchy. The other checks that newInstance runs each post-constructor whose Process type is
 * the new item's type or one of its supertypes. The Process classes leave a mark so the assertions
 * can tell which ran, and that test boots classpath scanning before creating items.
 */
package com.torrotro.deployit.plugin.api.reflect;

import com.torrotro.deployit.plugin.api.udm.BaseConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.EncryptedDictionary;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.DerivedArtifact;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import nl.javadude.scannit.Configuration;
import nl.javadude.scannit.Scannit;
import nl.javadude.scannit.scanner.SubTypeScanner;
import nl.javadude.scannit.scanner.TypeAnnotationScanner;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeTest {

    /**
     * Node's host is required, and Server inherits that rule; the test expects inherited Property
     * fields to be validated.
     */
    public static class Node extends BaseConfigurationItem {
        @Property(required = true)
        String host;
    }

    public static class Server extends Node {
        /**
         * The hint must match the whole value, so "80a" fails and "80" passes.
         */
        @Property(inputHint = "[0-9]+")
        String port;
        /**
         * A required collection fails while empty, so tags is reported until "web" is added.
         */
        @Property(required = true)
        Set<String> tags = new HashSet<>();
    }

    /**
     * Targets the type of an interface: a DeployedArtifact implements DerivedArtifact, so it is
     * expected to get this mark.
     */
    @Process(type = "udm.DerivedArtifact")
    public static class MarkDerived implements ConfigurationItemPostConstructor {
        @Override
        public void process(ConfigurationItem ci) {
            ((DerivedArtifact<?>) ci).getPlaceholders().put("marked", "udm.DerivedArtifact");
        }
    }

    @Process(type = "udm.Dictionary")
    public static class MarkDictionary implements ConfigurationItemPostConstructor {
        @Override
        public void process(ConfigurationItem ci) {
            ((Dictionary) ci).getEntries().put("marked", "udm.Dictionary");
        }
    }

    @Test
    void descriptorReportsEmptyRequiredValuesAndInputHintFailures() {
        Server server = new Server();
        server.setId("Infrastructure/s");
        server.host = "";
        server.port = "80a";
        Descriptor descriptor = server.getType().getDescriptor();

        // The empty host counts as missing, tags is empty and port breaks its hint. So validate
        // reports all three, while validateInputHint reports only port.
        assertEquals(Set.of("host", "tags", "port"), names(descriptor.validate(server)));
        assertEquals(Set.of("port"), names(descriptor.validateInputHint(server)));

        server.host = "h";
        server.port = "80";
        server.tags.add("web");
        assertEquals(List.of(), descriptor.validate(server));
    }

    @Test
    void newInstanceRunsThePostConstructorsOfItsTypes() {
        Scannit.boot(Configuration.config().with(new TypeAnnotationScanner(), new SubTypeScanner()).scan("com.torrotro"));

        // The id passed to newInstance is set on the item, so its name is the last segment, "app".
        DeployedArtifact deployed = Type.valueOf(DeployedArtifact.class).getDescriptor().newInstance("Infrastructure/host/app");
        assertEquals("app", deployed.getName());
        // Exactly one entry means only the DerivedArtifact post-constructor touched the
        // placeholders.
        assertEquals(Map.of("marked", "udm.DerivedArtifact"), deployed.getPlaceholders());

        EncryptedDictionary dictionary = Type.valueOf(EncryptedDictionary.class).getDescriptor().newInstance("Environments/d1");
        assertEquals(Map.of("marked", "udm.Dictionary"), dictionary.getEntries());
    }

    private static Set<String> names(List<ValidationMessage> messages) {
        return messages.stream().map(ValidationMessage::getPropertyName).collect(Collectors.toSet());
    }
}
