/*
 * Checks MustachePlaceholderReplacer. It covers string replacement with the special "<ignore>" and
 * "<empty>" values, the reporting of missing keys, how an encrypted value carries into the result,
 * and replacement in streamed text whose markers cross chunk boundaries, with two sets of
 * delimiters.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.EncryptedStringValue;
import com.torrotro.deployit.core.StringValue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static com.torrotro.deployit.service.replacement.MustachePlaceholderScannerTest.NAMES;
import static com.torrotro.deployit.service.replacement.MustachePlaceholderScannerTest.longText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MustachePlaceholderReplacerTest {

    @Test
    void fillsValuesAndHonoursSpecialValues() throws Exception {
        StringValue result = new MustachePlaceholderReplacer(Map.of("a", "1", "i", "<ignore>", "e", "<empty>"))
                .replace("x{{a}}|{{i}}|{{e}}.");
        // "<ignore>" leaves the placeholder as written and "<empty>" removes it; with no encrypted
        // values the result is a plain StringValue.
        assertEquals("x1|{{i}}|.", result.toString());
        assertEquals(StringValue.class, result.getClass());
    }

    @Test
    void reportsMissingKeysButKeepsContextualPlaceholders() throws Exception {
        MustachePlaceholderReplacer replacer = new MustachePlaceholderReplacer(Map.of("a", "1"));
        // A name in %...% is kept untouched, while a missing key throws, and the exception lists
        // only "nokey".
        DictionaryValueException e = assertThrows(DictionaryValueException.class, () -> replacer.replace("{{%ctx%}} {{nokey}}"));
        assertEquals(Set.of("nokey"), e.getMissingValues());
        assertEquals("{{%ctx%}}-1", replacer.replace("{{%ctx%}}-{{a}}").toString());
    }

    @Test
    void encryptedValueMakesResultEncrypted() throws Exception {
        StringValue result = new MustachePlaceholderReplacer(Map.of("p", new EncryptedStringValue("s3"))).replace("pw={{p}}");
        // One encrypted value is enough to make the whole result encrypted.
        assertInstanceOf(EncryptedStringValue.class, result);
        assertEquals("pw=s3", result.toString());
    }

    @Test
    void rewritesLongTextChunkByChunk() throws Exception {
        // b maps to an empty string and dd has no value.
        Map<String, String> values = Map.of("a", "A", "b", "", "c", "CCC");
        for (String delims : new String[]{"{{ }}", "<% %>"}) {
            // Each pair is two two-character markers with one space between them, so "{{ }}"
            // splits into "{{" and "}}".
            String open = delims.substring(0, 2), close = delims.substring(3);
            String text = longText(open, close), expected = text;
            for (String n : NAMES) {
                // a name without a value is written bare in this mode
                expected = expected.replace(open + n + close, values.getOrDefault(n, n));
            }
            StringWriter out = new StringWriter();
            MustachePlaceholderReplacer replacer = new MustachePlaceholderReplacer(values);
            // Streams the reader to the writer; longText puts markers across the reader's chunk
            // edges.
            replacer.replace(new StringReader(text), out, delims);
            assertEquals(expected, out.toString(), delims);
            // names left bare by the stream are not reported by a later string replace
            assertEquals("A", replacer.replace("{{a}}").toString());
        }
    }
}
