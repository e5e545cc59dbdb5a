/*
 * Makes checksum providers for a named digest, with SHA-256 as the default. create looks the name
 * up once when the provider is made, so an unknown name fails there and not at first use. The
 * provider then looks the name up again on every call.
 */
package com.torrotro.deployit.checksum;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultChecksumAlgorithmProviderFactory {

    private static final String DEFAULT_COMPARISON_ALGORITHM = "SHA-256";

    public static ChecksumAlgorithmProvider defaultComparisonAlgorithm() {
        return create(DEFAULT_COMPARISON_ALGORITHM);
    }

    /**
     * @throws IllegalArgumentException if the JVM knows no digest of that name.
     */
    public static ChecksumAlgorithmProvider create(String algorithm) {
        try {
            // The digest made here is thrown away; the call only checks that the name is known.
            MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown checksum algorithm " + algorithm, e);
        }
        return () -> {
            try {
                return MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        };
    }
}
