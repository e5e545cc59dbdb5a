package com.torrotro.deployit.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torrotro.deployit.encryption.AESPasswordEncrypter;
import com.torrotro.deployit.security.SecretKeyHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MapStringStringViewTest {

    private final StringValue bob = new StringValue("bob");
    private final StringValue secret = new EncryptedStringValue("secret");

    @AfterEach
    void resetKey() {
        SecretKeyHolder.reset();
    }

    @Test
    void viewsKeepWhichValuesAreEncrypted() {
        MapStringStringView view = new MapStringStringView();
        view.put("user", "bob");
        view.put("password", secret);
        MapStringStringView merged = new MapStringStringView();
        merged.putAll(view);

        for (MapStringStringView map : List.of(MapStringStringView.copy(view), merged)) {
            assertEquals(Map.of("user", bob, "password", secret), map.getWrapped());
            assertEquals(Map.of("user", "bob", "password", "secret"), map);
        }
        assertSame(view, MapStringStringView.from(view));
        assertEquals(Map.of("k", bob), MapStringStringView.from(Map.of("k", "bob")).getWrapped());

        SetOfStringView set = new SetOfStringView();
        set.add(secret);
        set.add("bob");
        assertEquals(Set.of("secret", "bob"), set);
        assertEquals(Set.of(secret, bob), set.getWrapped());
    }

    @Test
    void encryptTurnsPasswordTextIntoEncryptedValues() throws Exception {
        SecretKeyHolder.init(KeyGenerator.getInstance("AES").generateKey());
        String cipher = new AESPasswordEncrypter(SecretKeyHolder.get()).encrypt("secret");
        MapStringStringView view = MapStringStringView.copy(Map.of("user", "bob", "password", cipher));

        MapStringStringView encrypted = view.encrypt();

        assertEquals(Map.of("user", bob, "password", secret), encrypted.getWrapped());
        assertEquals("********", encrypted.getWrappedValue("password").toPublicFacingValue());
        assertEquals(cipher, view.get("password"));
    }

    @Test
    void encryptLeavesPlainValuesAloneWithoutAKey() {
        MapStringStringView view = MapStringStringView.copy(Map.of("user", "bob"));
        assertEquals(Map.of("user", bob), view.encrypt().getWrapped());
    }
}
