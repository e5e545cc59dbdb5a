/*
 * Frames bytes as the fixed prefix "{b64}" followed by their Base64 text, and decode reverses
 * that; LegacyPasswordEncrypter uses it as its coder.
 */
package com.torrotro.deployit.conversion;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;

/**
 * encode and decode based on the base64 scheme, Prefix for an encoded string is: {b64}
 */
public class Base64Coder implements Coder {

    public static final String IDENTIFIER = "{b64}";

    @Override
    public String identifier() {
        return IDENTIFIER;
    }

    @Override
    public byte[] decode(byte[] encodedBytes) {
        // Bytes become a String with the platform default charset here, while AESCoder uses UTF-8.
        String encodedString = new String(encodedBytes);
        if (encodedString.startsWith(IDENTIFIER)) {
            return Base64.decodeBase64(encodedString.substring(IDENTIFIER.length()).getBytes());
        } else {
            throw new RuntimeException("byte[] was not encoded with {b64} unable to decode!");
        }
    }

    @Override
    public byte[] encode(byte[] toEncode) {
        return encode(toEncode, null);
    }

    @Override
    public byte[] encode(byte[] toEncode, String keyId) {
        // keyId is ignored, so both encode overloads give the same output.
        return ArrayUtils.addAll(IDENTIFIER.getBytes(), Base64.encodeBase64(toEncode));
    }
}
