/*
 * Checks the Dictionaries builder. It takes an environment's dictionaries, keeps only those whose
 * restrictions fit the version's application and the container, adds extra entries, and
 * consolidates. The tests cover precedence, nested placeholders, which dictionary supplied each
 * key, and the rule that values from encrypted dictionaries, or that refer to them, stay secret.
 * The secret key set in one test is cleared after each test.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.EncryptedStringValue;
import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.encryption.AESPasswordEncrypter;
import com.torrotro.deployit.plugin.api.udm.Application;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.EncryptedDictionary;
import com.torrotro.deployit.plugin.api.udm.Environment;
import com.torrotro.deployit.plugin.api.udm.IDictionary;
import com.torrotro.deployit.plugin.api.udm.Version;
import com.torrotro.deployit.security.SecretKeyHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class DictionariesTest {

    private static <D extends Dictionary> D dict(D d, String id, Map<String, String> entries) {
        d.setId(id);
        // Copies the entries into a HashMap, so the dictionary gets a mutable map rather than the
        // fixed one from Map.of.
        d.setEntries(new HashMap<>(entries));
        return d;
    }

    private static Environment env(IDictionary... dicts) {
        Environment env = new Environment();
        env.setDictionaries(List.of(dicts));
        return env;
    }

    @AfterEach
    void resetKey() {
        // Clears the global key so that a key set by one test never carries into another.
        SecretKeyHolder.reset();
    }

    @Test
    void filtersByRestrictionsAndFirstHolderWins() {
        Application app = new Application(), otherApp = new Application();
        Container host = new Container(), otherHost = new Container();
        Version version = new Version();
        version.setApplication(app);
        Dictionary d1 = dict(new Dictionary(), "d1", Map.of("host", "h1", "url", "http://{{host}}:{{port}}", "dup", "1"));
        d1.getRestrictToContainers().add(host);
        Dictionary d2 = dict(new Dictionary(), "d2", Map.of("host", "h2", "port", "80", "dup", "2"));
        d2.getRestrictToApplications().add(app);
        Dictionary d3 = dict(new Dictionary(), "d3", Map.of("port", "99", "c3", "x"));
        d3.getRestrictToContainers().add(otherHost);
        Dictionary d4 = dict(new Dictionary(), "d4", Map.of("port", "98", "c4", "x"));
        d4.getRestrictToApplications().add(otherApp);

        ConsolidatedDictionary dictionary = Dictionaries.of(env(d3, d4, d1, d2)).filterBy(version).filterBy(host)
                .withAdditionalEntries(Map.of("host", "h0")).consolidate();

        assertEquals(Map.of("host", "h0", "url", "http://h0:80", "dup", "1", "port", "80"), dictionary.getEntries());
        // A key that came from the extra entries has no source dictionary.
        assertNull(dictionary.getDictionaryId("host"));
        assertEquals("d1", dictionary.getDictionaryId("url"));
        assertEquals("d2", dictionary.getDictionaryId("port"));
    }

    @Test
    void keepsSecretsEncrypted() {
        // The key must be set before the encrypter below is built.
        SecretKeyHolder.init(new SecretKeySpec(new byte[16], "AES"));
        // Stored in a plain dictionary, this encrypted text is still expected to resolve to its
        // clear text as a secret value.
        String aesText = new AESPasswordEncrypter(SecretKeyHolder.get()).encrypt("hidden");
        Dictionary plain = dict(new Dictionary(), "plain", Map.of("conn", "u:{{pass}}", "aes", aesText, "user", "u"));
        EncryptedDictionary secret = dict(new EncryptedDictionary(), "secret", Map.of("pass", "s3"));

        ConsolidatedDictionary dictionary = Dictionaries.of(env(plain, secret)).consolidate();

        Map<String, String> texts = Map.of("pass", "s3", "conn", "u:s3", "aes", "hidden");
        // The secret itself, a value that refers to it and the encrypted text each resolve to an
        // EncryptedStringValue. Each shows its clear text through toString, and only a mask
        // through toPublicFacingValue.
        texts.forEach((key, text) -> {
            StringValue value = dictionary.resolveScannedPlaceholder(key);
            assertInstanceOf(EncryptedStringValue.class, value, key);
            assertEquals(text, value.toString());
            assertEquals("********", value.toPublicFacingValue());
        });
        // The exact class is checked, since an EncryptedStringValue would also count as a
        // StringValue.
        assertEquals(StringValue.class, dictionary.resolveScannedPlaceholder("user").getClass());
    }
}
