/*
 * Encrypts passwords with AES and PKCS7 padding but with no IV or chaining mode, writing "{b64}"
 * followed by Base64(ciphertext). Like AESPasswordEncrypter, it leaves checks and error mapping to
 * PasswordEncrypterBase and takes its ciphers from the no-IV methods of SecretKeyHolder.
 */
package com.torrotro.deployit.encryption;

import com.torrotro.deployit.conversion.Base64Coder;
import com.torrotro.deployit.security.SecretKeyHolder;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;

/**
 * {@link IPasswordEncrypter} using AES encryption with no IV.
 */
public class LegacyPasswordEncrypter extends PasswordEncrypterBase implements IPasswordEncrypter {

    /**
     * Use the specified {@link SecretKeyHolder} for encryption.
     *
     * @param encryptionKeyHolder The symmetric encryption key to use.
     */
    public LegacyPasswordEncrypter(SecretKeyHolder encryptionKeyHolder) {
        super(encryptionKeyHolder);
        // Sets the coder the base class needs for its prefix checks; the prefix here is "{b64}".
        this.coder = new Base64Coder();
    }
    /**
     * Use the specified {@link SecretKey} to encrypt a password.
     *
     * @param passwordEncryptionKey The key to use
     */
    public LegacyPasswordEncrypter(SecretKey passwordEncryptionKey) {
        this(new SecretKeyHolder(passwordEncryptionKey));
    }

    @Override
    public String doEncrypt(String plaintext) throws IllegalStateException {
        // With no IV, the same key and plaintext always give the same text; "secret" pads to one
        // 16-byte block, which becomes 24 Base64 characters after "{b64}".
        byte[] encrypted = crypt(plaintext.getBytes(StandardCharsets.UTF_8), encryptionKeyHolder.getEncryption());
        return new String(coder.encode(encrypted), StandardCharsets.UTF_8);
    }

    @Override
    public String doDecodeAndDecrypt(String text) throws IllegalStateException {
        byte[] encrypted = coder.decode(text.getBytes(StandardCharsets.UTF_8));
        // The whole decoded payload is ciphertext; there is no IV to strip.
        byte[] decrypted = crypt(encrypted, encryptionKeyHolder.getDecryption());
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKeyFingerprint(String algorithm) {
        return encryptionKeyHolder.getKeyFingerprint(algorithm);
    }
}
