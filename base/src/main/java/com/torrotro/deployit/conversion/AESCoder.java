/*
 * Wraps bytes in a tagged text form: encode Base64-encodes the input and puts a header such as
 * "{aes:v0}", naming a key id, in front of it. decode checks for the "{aes" prefix, drops
 * everything up to the first "}" and Base64-decodes the rest. AESPasswordEncrypter uses it to
 * frame its IV-plus-ciphertext bytes.
 */
package com.torrotro.deployit.conversion;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;

public class AESCoder implements Coder {

    public static final String IDENTIFIER = "{aes:%s}";

    private static final String KEY_ID = "v0";

    @Override
    public String identifier() {
        // The first four characters, "{aes", so headers with any key id match both here and in
        // PasswordEncrypterBase's prefix checks.
        return IDENTIFIER.substring(0, 4);
    }

    @Override
    public byte[] decode(byte[] encodedBytes) {
        String encodedString = new String(encodedBytes, StandardCharsets.UTF_8);
        if (encodedString.startsWith(identifier())) {
            // The key id between ':' and '}' is never read back; for "{aes:v0}QUJD" only "QUJD" is
            // Base64-decoded.
            String payload = encodedString.substring(encodedString.indexOf("}") + 1);

            return Base64.decodeBase64(payload.getBytes(StandardCharsets.UTF_8));
        } else {
            throw new RuntimeException("byte[] was not encoded with {aes:%s} unable to decode!");
        }
    }

    @Override
    public byte[] encode(byte[] toEncode) {
        return encode(toEncode, KEY_ID);
    }

    @Override
    public byte[] encode(byte[] toEncode, String keyId) {
        return ArrayUtils.addAll(String.format(IDENTIFIER, keyId).getBytes(StandardCharsets.UTF_8), Base64.encodeBase64(toEncode));
    }
}
