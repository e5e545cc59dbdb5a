package com.torrotro.deployit.service.replacement;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static com.torrotro.deployit.service.replacement.TestCi.pd;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Checks MustachePlaceholderScanner on whole strings, on readers read in chunks with markers cut
 * at the chunk edges, and across property kinds. longText builds the chunked input and is shared
 * with the replacer test.
 */
class MustachePlaceholderScannerTest {

    /**
     * Shared with MustachePlaceholderReplacerTest, which rebuilds the expected text from these
     * names.
     */
    static final String[] NAMES = {"a", "b", "c", "dd"};

    /**
     * Over five 1024-char chunks: the start markers of a and b are split by the ends of the 1st and
     * 2nd chunk, c's end marker by the end of the 3rd, dd's name by the end of the 4th.
     */
    static String longText(String open, String close) {
        // Each name's open marker starts at these offsets. For "{{": a at 1023 spans 1023-1024, b
        // at 2047 spans 2047-2048, c's "}}" falls at 3071-3072, and dd sits at 4095-4096.
        int[] at = {1023, 2047, 3068, 4093};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < at.length; i++) {
            while (sb.length() < at[i]) sb.append(i % 2 == 0 ? '.' : ',');
            sb.append(open).append(NAMES[i]).append(close);
        }
        // The text is 4103 characters long, so a fifth, partial chunk follows.
        return sb.append(" end").toString();
    }

    @Test
    void scansNamesInStringsAndInChunkedReaders() {
        MustachePlaceholderScanner scanner = new MustachePlaceholderScanner();
        assertEquals(Set.of("x", "y"), scanner.scan("a {{x}} b {{y}}"));
        // The delimiter argument decides which markers count, so the same text built with "<%" is
        // found only with "<% %>".
        assertEquals(Set.of(NAMES), scanner.scan(new StringReader(longText("{{", "}}")), "{{ }}"));
        assertEquals(Set.of(NAMES), scanner.scan(new StringReader(longText("<%", "%>")), "<% %>"));
    }

    @Test
    void looksForPlaceholdersOnlyInStringKinds() throws Exception {
        // Only string-valued kinds are searched.
        assertTrue(MustachePlaceholderScanner.hasPlaceholders("x{{a}}", pd("s")));
        assertFalse(MustachePlaceholderScanner.hasPlaceholders("x", pd("s")));
        assertTrue(MustachePlaceholderScanner.hasPlaceholders(Set.of("x", "{{a}}"), pd("set")));
        assertFalse(MustachePlaceholderScanner.hasPlaceholders(List.of("x", "y"), pd("list")));
        assertTrue(MustachePlaceholderScanner.hasPlaceholders(Map.of("k", "{{a}}"), pd("map")));
        // Map keys are never searched, only map values.
        assertFalse(MustachePlaceholderScanner.hasPlaceholders(Map.of("{{a}}", "v"), pd("map")));
        assertFalse(MustachePlaceholderScanner.hasPlaceholders("{{a}}", pd("flag")));
        // Boolean and CI properties never report placeholders.
        assertFalse(MustachePlaceholderScanner.hasPlaceholders("{{a}}", pd("ci")));
    }
}
