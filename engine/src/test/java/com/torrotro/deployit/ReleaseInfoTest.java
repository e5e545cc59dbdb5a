/*
 * Checks that the bundled release info has a version such as 1.2.3, possibly with a suffix, and a
 * date with no unfilled ${ placeholder. Also checks that a properties resource that does not exist
 * gives 0.0 and UNKNOWN_DATE.
 */
package com.torrotro.deployit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReleaseInfoTest {

    @Test
    void releaseInfoGivesTheBuiltVersionOrUnknown() {
        String version = ReleaseInfo.getReleaseInfo().getVersion();
        assertTrue(version.matches("\\d+\\.\\d+\\.\\d+.*"), version);
        assertFalse(ReleaseInfo.getReleaseInfo().getDate().contains("${"));

        ReleaseInfo missing = new ReleaseInfo("no/such.properties");
        assertEquals("0.0", missing.getVersion());
        assertEquals("UNKNOWN_DATE", missing.getDate());
    }
}
