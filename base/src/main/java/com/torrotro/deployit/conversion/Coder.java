/*
 * Contract for reversible byte framing: encode tags bytes with an identifier, and decode checks
 * that identifier and strips it.
 */
package com.torrotro.deployit.conversion;

public interface Coder {

    byte[] encode(byte[] toEncode);

    byte[] encode(byte[] toEncode, String keyId);

    byte[] decode(byte[] encodedBytes);

    String identifier();

}
