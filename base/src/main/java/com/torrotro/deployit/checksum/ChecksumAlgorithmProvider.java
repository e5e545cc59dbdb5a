/*
 * Source of the MessageDigest objects that checksums are computed with.
 */
package com.torrotro.deployit.checksum;

import java.security.MessageDigest;

public interface ChecksumAlgorithmProvider {

    /**
     * @return a fresh digest on each call.
     */
    MessageDigest getMessageDigest();
}
