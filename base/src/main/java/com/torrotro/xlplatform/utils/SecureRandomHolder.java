/*
 * Fills new byte arrays from one static SecureRandom.
 */
package com.torrotro.xlplatform.utils;

import java.security.SecureRandom;

/**
 * One shared SecureRandom for the process.
 */
public class SecureRandomHolder {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Zero gives an empty array; a negative length throws NegativeArraySizeException.
     */
    public static byte[] getRandomByteArray(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
