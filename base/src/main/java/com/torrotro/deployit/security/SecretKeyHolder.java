/*
 * Keeps one SecretKey and builds from it fresh AES ciphers and hex key fingerprints, plus an
 * optional process-wide holder set by init and cleared by reset. The encrypters request a cipher
 * for every operation and pass it to PasswordEncrypterBase.crypt. The no-IV pair of methods serves
 * LegacyPasswordEncrypter, and the IV pair, CBC with PKCS7 padding, serves AESPasswordEncrypter.
 * get throws until init has been called, and again after reset.
 */
package com.torrotro.deployit.security;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.checksum.ChecksumAlgorithmProvider;
import com.torrotro.deployit.checksum.DefaultChecksumAlgorithmProviderFactory;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Wraps a {@link SecretKey} and encapsulates all methods using it. Also provides static reference for such keys. This
 * is necessary, since reading/saving the key is usually done once globally, while having the key in the scope of a
 * crypto method requires quite some arguments through various methods.
 */
public class SecretKeyHolder {

    /**
     * AtomicReference makes init, reset and get visible across threads without locking; a later
     * init replaces the earlier holder.
     */
    private static final AtomicReference<SecretKeyHolder> instance = new AtomicReference<>();

    private final SecretKey secretKey;

    public static void init(SecretKey key) {
        instance.set(new SecretKeyHolder(key));
    }

    public static void reset() {
        instance.set(null);
    }

    /**
     * Get back the instance initialised with {@link #init(javax.crypto.SecretKey)}.
     *
     * @return The global reference, never {@code null}.
     * @throws IllegalStateException if the instance has not been initialised yet.
     */
    public static SecretKeyHolder get() {
        SecretKeyHolder encryptionKeyHolder = instance.get();
        Checks.checkState(encryptionKeyHolder != null, "EncryptionKeyHolder not yet set, please construct one.");
        return encryptionKeyHolder;
    }

    public SecretKeyHolder(SecretKey secretKey) {
        // Rejecting null here means every later method can use the key without checking it.
        Checks.checkNotNull(secretKey, "secretKey cannot be null");
        this.secretKey = secretKey;
    }

    /**
     * Returns the fingerprint of the encapsulated key as hex-encoded sum with the default comparison algorithm.
     * @return The fingerprint, hex-encoded, never {@code null}.
     */
    public String getKeyFingerprint() {
        return getKeyFingerprintWithProvider(DefaultChecksumAlgorithmProviderFactory.defaultComparisonAlgorithm());
    }

    /**
     * Returns the fingerprint of the encapsulated key as hex-encoded sum with the specified algorithm.
     * @param algorithm The hashing algorithm to use.
     * @return The fingerprint, hex-encoded, never {@code null}.
     */
    public String getKeyFingerprint(String algorithm){
        return getKeyFingerprintWithProvider(DefaultChecksumAlgorithmProviderFactory.create(algorithm));
    }

    private String getKeyFingerprintWithProvider(ChecksumAlgorithmProvider provider) {
        final MessageDigest digest = provider.getMessageDigest();
        // Hashes the raw encoded key bytes, so keys with equal bytes share a fingerprint.
        final byte[] bytes = digest.digest(secretKey.getEncoded());
        return Hex.encodeHexString(bytes);
    }

    public BufferedBlockCipher getEncryption() {
        return getCipher(true);
    }

    public BufferedBlockCipher getDecryption() {
        return getCipher(false);
    }

    /**
     * Each call builds a new cipher, so callers never share cipher state between operations.
     */
    private BufferedBlockCipher getCipher(boolean forEncryption) {
        // AES with no chaining mode; the one-argument PaddedBufferedBlockCipher uses PKCS7
        // padding, the same as the IV variant.
        final BufferedBlockCipher aes = new PaddedBufferedBlockCipher(new AESEngine());
        aes.reset();
        // The key length picks the AES variant, from 16, 24 or 32 encoded bytes.
        aes.init(forEncryption, new KeyParameter(secretKey.getEncoded()));
        return aes;
    }

    public BufferedBlockCipher getEncryption(byte[] iv) {
        return getCipher(true, iv);
    }

    public BufferedBlockCipher getDecryption(byte[] iv) {
        return getCipher(false, iv);
    }

    private BufferedBlockCipher getCipher(boolean forEncryption, byte[] iv) {
        final BufferedBlockCipher aes = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()), new PKCS7Padding());
        // iv must be one 16-byte AES block, as AESPasswordEncrypter supplies; CBC initialisation
        // rejects other lengths.
        final CipherParameters params = new ParametersWithIV(new KeyParameter(secretKey.getEncoded()), iv);
        aes.reset();
        aes.init(forEncryption, params);
        return aes;
    }

}
