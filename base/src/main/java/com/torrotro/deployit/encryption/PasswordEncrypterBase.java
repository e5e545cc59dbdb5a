/*
 * Holds the logic shared by the password encrypters: argument checks, prefix tests against the
 * subclass's coder, mapping of IllegalStateException to DeployitException, and the ensure and
 * is-checks built on the two abstract hooks. Subclasses must assign coder in their constructor and
 * implement doEncrypt and doDecodeAndDecrypt, which call crypt with a cipher from the shared
 * SecretKeyHolder. crypt runs any buffered BouncyCastle cipher over a whole array and wraps crypto
 * failures as IllegalStateException so that the public methods can map them.
 */
package com.torrotro.deployit.encryption;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.conversion.Coder;
import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.security.SecretKeyHolder;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.RuntimeCryptoException;

/**
 * Utility class for encrypting/decrypting passwords.
 */
abstract class PasswordEncrypterBase {
    /**
     * Null until a subclass constructor sets it; methods that read it before then would
     * dereference null.
     */
    protected Coder coder = null;

    protected final SecretKeyHolder encryptionKeyHolder;

    protected PasswordEncrypterBase(SecretKeyHolder encryptionKeyHolder) {
        this.encryptionKeyHolder = encryptionKeyHolder;
    }

    public String getKeyFingerprint() {
        return encryptionKeyHolder.getKeyFingerprint();
    }

    /**
     * Decrypt the specified password. If it is not properly encrypted as per {@link #encrypt(String)}, an {@link
     * IllegalArgumentException} is thrown.
     *
     * @param encryptedText The password to decrypt.
     * @return The decrypted password.
     * @throws IllegalArgumentException if the in argument <code>text</code> does not satisfy {@link
     *                                  #isEncoded(String)}
     * @throws DeployitException        if decryption failed
     */
    public String decrypt(String encryptedText) {
        Checks.checkArgument(encryptedText != null, "The password is null");
        // Only the identifier prefix is checked, so a key id in the header is not compared.
        Checks.checkArgument(encryptedText.startsWith(this.coder.identifier()), "The password should be Base64 encoded");
        try {
            return doDecodeAndDecrypt(encryptedText);
        } catch (IllegalStateException e) {
            throw new DeployitException("Could not decrypt the password.");
        }
    }

    /**
     * Checks if the provided text is encoded based on the current coder identifier
     *
     * @param text A text value.
     * @return <code>true</code> if the value could be properly Decoded, <code>false</code> otherwise.
     */
    public boolean isEncoded(String text) {
        if (null == text) {
            return false;
        }

        try {
            // Decoding serves only as a test: AESCoder and Base64Coder throw when the prefix is
            // missing, which yields false.
            this.coder.decode(text.getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String ensureDecrypted(String text) {
        // isEncrypted throws IllegalStateException for text that has the prefix but does not
        // decrypt, so in that case this method throws too rather than returning the text.
        if (isEncrypted(text)) {
            return decrypt(text);
        }
        return text;
    }


    /**
     * Encrypt text if necessary, else return text unchanged
     */
    public String ensureEncrypted(String text) {
        // Text that decrypts with this key is returned unchanged and other unprefixed text is
        // encrypted; prefixed text that fails to decrypt makes isEncrypted throw.
        if (isEncrypted(text)) {
            return text;
        } else {
            return encrypt(text);
        }
    }

    /**
     * Checks if the provided text is encrypted.
     * <p>
     * Same as {{@link #isEncoded(String)} followed by decryption and result is fine
     */
    public boolean isEncrypted(String text) {
        // Unlike isEncodedAndDecryptable, a prefixed value that fails to decrypt is reported by
        // exception, not by false; the decrypted result itself is discarded.
        if (isEncoded(text)) {
            try {
                doDecodeAndDecrypt(text);
                return true;
            } catch (IllegalStateException e) {
                throw new IllegalStateException("Could not decrypt Base64 encoded password");
            }
        } else {
            return false;
        }
    }

    /**
     * Checks if the provided text is decodable and decryptable.
     * <p>
     * Same as {@link #isEncoded(String)} followed by decryption and not throwing an exception
     */
    public boolean isEncodedAndDecryptable(String text) {
        if (!isEncoded(text)) {
            return false;
        } else {
            try {
                doDecodeAndDecrypt(text);
                return true;
            } catch (IllegalStateException ex) {
                return false;
            }
        }
    }

    /**
     * Encrypt the password using the encryption key. Passwords starting with the coder prefix are rejected.
     *
     * @param plaintext The password to encrypt.
     * @return The encrypted password.
     */
    public String encrypt(String plaintext) {
        Checks.checkArgument(plaintext != null, "The password is null");
        // Compares only the first four characters of the identifier, "{aes" or "{b64", so
        // plaintext that would later look encoded is rejected.
        Checks.checkArgument(!plaintext.startsWith(this.coder.identifier().substring(0, 4)), "The password contains the illegal sequence " + this.coder.identifier());
        try {
            return doEncrypt(plaintext);
        } catch (IllegalStateException e) {
            throw new DeployitException("Could not encrypt the password.");
        }
    }

    byte[] crypt(byte[] bytes, BufferedBlockCipher bufferedBlockCipher) throws IllegalStateException {
        try {
            // getOutputSize can be larger than what is produced once padding is removed, so the
            // result is trimmed to the counted length. Example: decrypting the 16-byte block for
            // "secret" allocates 16 bytes, doFinal reports 6, and 6 bytes are returned.
            byte[] result = new byte[bufferedBlockCipher.getOutputSize(bytes.length)];
            int len = bufferedBlockCipher.processBytes(bytes, 0, bytes.length, result, 0);
            // doFinal adds or strips the padding and writes after the bytes that processBytes has
            // already produced.
            len += bufferedBlockCipher.doFinal(result, len);
            return Arrays.copyOfRange(result, 0, len);
        } catch (CryptoException | RuntimeCryptoException e) {
            // Callers catch IllegalStateException to turn cipher failures, such as bad padding,
            // into their own errors.
            throw new IllegalStateException(e);
        }
    }

    public String prefix() {
        // Returns the coder's identifier as it stands: "{aes" for AESCoder and "{b64}" for
        // Base64Coder.
        return this.coder.identifier();
    }

    public abstract String doDecodeAndDecrypt(String text) throws IllegalStateException;

    public abstract String doEncrypt(String plaintext) throws IllegalStateException;

}
