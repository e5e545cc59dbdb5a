/*
 * Tests the AES and legacy password encrypters: round trips, prefixes, the checks that tell
 * encrypted text from plain text, and failure with a wrong key. AESPasswordEncrypter normally
 * draws a random IV for each encryption; fixedIv replaces that, so two encrypters differ only in
 * their key.
 */
package com.torrotro.deployit.encryption;

import com.torrotro.deployit.engine.spi.exception.DeployitException;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PasswordEncrypterTest {

    /**
     * Two 16-byte AES keys whose bytes are all 1 or all 2, so they differ in every byte.
     */
    private static final SecretKeySpec KEY = key(1);
    private static final SecretKeySpec OTHER_KEY = key(2);

    private static SecretKeySpec key(int fill) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) fill);
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * Anonymous subclass that replaces the protected getRandomIV with a constant 16-byte IV, so
     * only the key varies between encrypters.
     */
    private static AESPasswordEncrypter fixedIv(SecretKeySpec key) {
        return new AESPasswordEncrypter(key) {
            @Override
            protected byte[] getRandomIV() {
                return new byte[16];
            }
        };
    }

    @Test
    void aesEncryptsWithRandomIvAndDecrypts() {
        AESPasswordEncrypter encrypter = new AESPasswordEncrypter(KEY);
        String encrypted = encrypter.encrypt("secret");

        assertTrue(encrypted.startsWith("{aes:v0}"));
        // A random IV makes two encryptions of the same text differ.
        assertNotEquals(encrypted, encrypter.encrypt("secret"));
        assertEquals("secret", encrypter.decrypt(encrypted));
        // ensureEncrypted and ensureDecrypted leave a value that is already in the wanted form
        // unchanged and convert a value in the other form.
        assertEquals(encrypted, encrypter.ensureEncrypted(encrypted));
        assertEquals("plain", encrypter.ensureDecrypted("plain"));
        assertEquals("secret", encrypter.ensureDecrypted(encrypted));
        assertTrue(encrypter.isEncrypted(encrypted) && encrypter.isEncoded(encrypted) && encrypter.isEncodedAndDecryptable(encrypted));
        assertFalse(encrypter.isEncrypted("plain") || encrypter.isEncoded("plain") || encrypter.isEncodedAndDecryptable("plain"));
        // Text that already carries the AES prefix is refused, so a value cannot be encrypted
        // twice.
        assertThrows(IllegalArgumentException.class, () -> encrypter.encrypt("{aes:v0}x"));
        assertThrows(IllegalArgumentException.class, () -> encrypter.decrypt("plain"));
    }

    @Test
    void aesDecryptionWithAnotherKeyFails() {
        String encrypted = fixedIv(KEY).encrypt("secret");
        AESPasswordEncrypter other = fixedIv(OTHER_KEY);

        // With the wrong key the value still looks encoded but is not decryptable, and decrypt
        // reports a fixed message.
        assertFalse(other.isEncodedAndDecryptable(encrypted));
        DeployitException e = assertThrows(DeployitException.class, () -> other.decrypt(encrypted));
        assertEquals("Could not decrypt the password.", e.getMessage());
    }

    @Test
    void legacyEncryptsAndDecrypts() {
        LegacyPasswordEncrypter encrypter = new LegacyPasswordEncrypter(KEY);
        String encrypted = encrypter.encrypt("secret");

        assertTrue(encrypted.startsWith("{b64}"));
        assertEquals("secret", encrypter.decrypt(encrypted));
        assertTrue(encrypter.isEncrypted(encrypted));
        assertFalse(encrypter.isEncoded("secret"));
        assertEquals("{b64}", encrypter.prefix());
    }
}
