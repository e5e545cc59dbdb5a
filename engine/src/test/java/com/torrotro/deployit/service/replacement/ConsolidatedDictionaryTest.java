/*
 * Checks ConsolidatedDictionary built from one Dictionary. resolve is tried on each property kind
 * that TestCi offers, along with how unknown keys are collected, and resolveDeployedName is tried
 * on a deployed artifact's id under its container.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static com.torrotro.deployit.service.replacement.TestCi.pd;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsolidatedDictionaryTest {

    private static ConsolidatedDictionary dictionary(Map<String, String> entries) {
        Dictionary d = new Dictionary();
        d.setEntries(entries);
        return ConsolidatedDictionary.create(List.of(d));
    }

    @Test
    void resolvesStringKindsAndCollectsMissingKeys() throws Exception {
        ConsolidatedDictionary dictionary = dictionary(Map.of("a", "A", "b", "B"));
        Set<String> missing = new HashSet<>();

        assertEquals("A-B", dictionary.resolve("{{a}}-{{b}}", pd("s"), missing).toString());
        // A single string with an unknown key throws, yet "zz" still ends up in missing, so the
        // key is added to the set before the exception.
        assertThrows(DictionaryValueException.class, () -> dictionary.resolve("{{zz}}", pd("s"), missing));
        // Collections do not throw: unknown placeholders stay literal and their names go to
        // missing.
        assertEquals(Set.of("A", "{{zz}}"), dictionary.resolve(Set.of("{{a}}", "{{zz}}"), pd("set"), missing));
        assertEquals(List.of("B", "{{yy}}x"), dictionary.resolve(List.of("{{b}}", "{{yy}}x"), pd("list"), missing));
        // Only map values are replaced; the key "{{a}}" is kept as written.
        assertEquals(Map.of("{{a}}", "B", "k", "{{ww}}"), dictionary.resolve(Map.of("{{a}}", "{{b}}", "k", "{{ww}}"), pd("map"), missing));
        assertEquals(Set.of("zz", "yy", "ww"), missing);
        // A boolean property is returned unchanged, even when its value looks like a placeholder.
        assertEquals("{{a}}", dictionary.resolve("{{a}}", pd("flag"), missing));
        // Only the keys actually used are reported as resolved.
        assertEquals(Map.of("a", "A", "b", "B"), dictionary.getResolvedPlaceholders());
    }

    @Test
    void resolvesDeployedNamesUnderTheContainer() throws Exception {
        ConsolidatedDictionary dictionary = dictionary(Map.of("app", "shop", "env", "test", "slash", "a/b", "none", ""));
        Container host = new Container();
        host.setId("Infrastructure/host");
        DeployedArtifact deployed = new DeployedArtifact();
        deployed.setContainer(host);

        deployed.setId("Infrastructure/host/{{app}}-{{env}}");
        dictionary.resolveDeployedName(deployed);
        // Only the last id segment is resolved: "{{app}}-{{env}}" becomes "shop-test" under the
        // container's id.
        assertEquals("Infrastructure/host/shop-test", deployed.getId());

        for (String bad : new String[]{"{{slash}}", "{{none}}"}) {
            deployed.setId("Infrastructure/host/" + bad);
            // A value with "/" would add a path segment and an empty value would leave an empty
            // name; both throw DictionaryValueException.
            assertThrows(DictionaryValueException.class, () -> dictionary.resolveDeployedName(deployed), bad);
        }
    }
}
