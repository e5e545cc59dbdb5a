/*
 * Encrypts passwords with AES-CBC under a fresh random 16-byte IV and stores them as "{aes:v0}"
 * followed by Base64(IV || ciphertext). PasswordEncrypterBase runs the argument checks and the
 * exception mapping, and calls doEncrypt and doDecodeAndDecrypt here. SecretKeyHolder builds the
 * ciphers and AESCoder does the framing.
 */
package com.torrotro.deployit.encryption;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.conversion.AESCoder;
import com.torrotro.deployit.security.SecretKeyHolder;
import com.torrotro.xlplatform.utils.SecureRandomHolder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.SecretKey;

import org.apache.commons.lang.ArrayUtils;

/**
 * {@link IPasswordEncrypter} using AES encryption with a random IV that is stored in the first 16 bytes of the
 * encrypted message, encoded as <code>Base64( IV || Encrypted )</code>.
 */
public class AESPasswordEncrypter extends PasswordEncrypterBase implements IPasswordEncrypter {

    private static final int AES_BLOCK_SIZE = 16;
    /**
     * The IV is exactly one AES block, since CBC mode takes an IV of block size.
     */
    private static final int IV_LENGTH = AES_BLOCK_SIZE;

    /**
     * Use the specified {@link SecretKeyHolder} for encryption.
     *
     * @param encryptionKeyHolder The symmetric encryption key to use.
     */
    public AESPasswordEncrypter(SecretKeyHolder encryptionKeyHolder) {
        super(encryptionKeyHolder);
        // The base class leaves coder null; every prefix check and every decode there relies on
        // this assignment.
        this.coder = new AESCoder();
    }

    /**
     * Use the specified {@link SecretKey} to encrypt a password.
     *
     * @param passwordEncryptionKey The key to use
     */
    public AESPasswordEncrypter(SecretKey passwordEncryptionKey) {
        this(new SecretKeyHolder(passwordEncryptionKey));
    }

    @Override
    public String doEncrypt(String plaintext) throws IllegalStateException {
        byte[] iv = getRandomIV();
        byte[] encrypted = crypt(plaintext.getBytes(StandardCharsets.UTF_8), encryptionKeyHolder.getEncryption(iv));
        // The IV goes first so that decryption can split it off. Example: "secret" is 6 bytes and
        // pads to 16 bytes of ciphertext; with the 16-byte IV that makes 32 bytes, which Base64
        // turns into 44 characters after "{aes:v0}".
        return new String(this.coder.encode(ArrayUtils.addAll(iv, encrypted)), StandardCharsets.UTF_8);
    }

    @Override
    public String doDecodeAndDecrypt(String text) throws IllegalStateException {
        byte[] encrypted = this.coder.decode(text.getBytes(StandardCharsets.UTF_8));
        // Input shorter than 16 bytes holds no full IV; failing with IllegalStateException lets
        // callers treat this like any other decryption failure.
        Checks.checkState(encrypted.length >= IV_LENGTH, "The encrypted password is shorter than its IV");

        // Bytes 0 to 15 are the IV, and the rest is ciphertext for the CBC decryption cipher.
        byte[] decrypted = crypt(Arrays.copyOfRange(encrypted, IV_LENGTH, encrypted.length), encryptionKeyHolder.getDecryption(Arrays.copyOf(encrypted, IV_LENGTH)));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Returns a fresh random IV; can be overridden to supply a fixed IV.
     */
    protected byte[] getRandomIV() {
        return SecureRandomHolder.getRandomByteArray(IV_LENGTH);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKeyFingerprint(String algorithm) {
        return encryptionKeyHolder.getKeyFingerprint(algorithm);
    }
}
