/*
 * Checks that SecretKeyHolder.get fails with IllegalStateException until init and again after
 * reset. The AfterEach reset keeps the static key from leaking into other tests.
 */
package com.torrotro.deployit.security;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SecretKeyHolderTest {

    @AfterEach
    void reset() {
        SecretKeyHolder.reset();
    }

    @Test
    void holdsTheKeyBetweenInitAndReset() throws Exception {
        assertThrows(IllegalStateException.class, SecretKeyHolder::get);
        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        SecretKeyHolder.init(key);

        SecretKeyHolder holder = SecretKeyHolder.get();
        // 64 characters is the hex form of a 32-byte digest, the default; SHA-1's 20 bytes give
        // 40.
        assertEquals(64, holder.getKeyFingerprint().length());
        assertEquals(40, holder.getKeyFingerprint("SHA-1").length());
        // An unknown algorithm name throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> holder.getKeyFingerprint("NO-SUCH"));

        SecretKeyHolder.reset();
        assertThrows(IllegalStateException.class, SecretKeyHolder::get);
    }
}
