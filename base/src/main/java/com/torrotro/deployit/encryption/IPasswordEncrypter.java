/*
 * Declares the password operations: encrypting plaintext to prefixed encoded text and back, tests
 * for whether text is encoded or decryptable, the ensure variants that convert only when needed,
 * and key fingerprints. PasswordEncrypterBase supplies these for AESPasswordEncrypter and
 * LegacyPasswordEncrypter, which add only their cipher steps and a coder.
 */
package com.torrotro.deployit.encryption;

/**
 * In the implementations shown, isEncoded only tests the framing. isEncrypted also decrypts and
 * throws IllegalStateException when that fails, while isEncodedAndDecryptable returns false
 * instead.
 */
public interface IPasswordEncrypter {

    /**
     * Checks if the provided text can be decoded by the encrypter's coder.
     */
    boolean isEncoded(String text);

    /**
     * Checks if the provided text is encrypted.
     * <p>
     * Same as {{@link #isEncoded(String)} followed by decryption and result is fine
     */
    boolean isEncrypted(String text);

    /**
     * Checks if the provided text is decodable and decryptable.
     * <p>
     * Same as {@link #isEncoded(String)} followed by decryption and not throwing an exception
     */
    boolean isEncodedAndDecryptable(String text);

    /**
     * Encrypts text and returns the encoded text
     */
    String encrypt(String plaintext);

    /**
     * Encrypt text if necessary, else return text unchanged
     */
    String ensureEncrypted(String text);

    /**
     * Decrypts encoded text
     *
     * @return the text
     * @throws IllegalArgumentException if text is not encoded per {@link #encrypt(String)}
     */
    String decrypt(String text);

    /**
     * Decrypt text if necessary, else return text unchanged
     *
     * @return the decrypted text
     */
    String ensureDecrypted(String text);

    /**
     * Returns the default fingerprint of the key used for encryption.
     * @return The hex string-encoded fingerprint, never {@code null}.
     */
    String getKeyFingerprint();

    /**
     * Returns the encrypter's key's fingerprint as computed with the specified algorithm.
     * @param algorithm The algorithm.
     * @return The hex string-encoded fingerprint, never {@code null}.
     */
    String getKeyFingerprint(String algorithm);

    /**
     * @return the identifier prefix of encoded values
     */
    String prefix();
}
