/*
 * Finds the placeholder names in a string or character stream. It renders the input against a
 * ScanningMap, discards the output and returns that map's key set. The static hasPlaceholders
 * helpers turn this into a yes/no answer, using the property kind to choose which values to scan.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MustachePlaceholderScanner {
    public Set<String> scan(String in) {
        ScanningMap context = new ScanningMap();
        MustachePlaceholders.newMustacheCompiler().compile(in).execute(context, new DiscardingWriter());
        return context.keySet();
    }

    /**
     * Each chunk from ReaderChunker is compiled on its own with the given delimiters, but all
     * chunks share one context, so names from the whole stream are collected.
     */
    public Set<String> scan(Reader in, String delimiters) {
        ScanningMap context = new ScanningMap();
        ReaderChunker readerChunker = new ReaderChunker(in, delimiters);
        Reader reader;
        while ((reader = readerChunker.next()) != null) {
            MustachePlaceholders.newMustacheCompiler().withDelims(delimiters).compile(reader).execute(context, new DiscardingWriter());
        }
        return context.keySet();
    }

    public static boolean hasPlaceholders(String value) {
        return !new MustachePlaceholderScanner().scan(value).isEmpty();
    }

    public static boolean hasPlaceholders(Object deployableValue, PropertyDescriptor deployablePropDesc) {
        // Only string-bearing kinds are scanned; the other listed kinds give false, and an
        // unlisted kind throws IllegalStateException.
        switch (deployablePropDesc.getKind()) {
            case BOOLEAN:
            case INTEGER:
            case ENUM:
            case DATE:
            // intentionally fall through
            case CI:
            case SET_OF_CI:
            case LIST_OF_CI:
                // no need to check these values for placeholders
                return false;

            case STRING:
                return hasPlaceholders((String) deployableValue);
            case SET_OF_STRING:
            // intentionally fall through
            case LIST_OF_STRING:
                @SuppressWarnings("unchecked")
                Collection<String> collection = (Collection<String>) deployableValue;
                return collection.stream().anyMatch(MustachePlaceholderScanner::hasPlaceholders);
            // Only map values are scanned, so a placeholder that appears only in a key gives
            // false.
            case MAP_STRING_STRING:
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) deployableValue;
                return map.values().stream().anyMatch(MustachePlaceholderScanner::hasPlaceholders);
            default:
                throw new IllegalStateException("Unknown property type: " + deployablePropDesc.getKind());
        }

    }

    /**
     * Drops all output, because only the lookups made while rendering matter.
     */
    private static class DiscardingWriter extends Writer {
        @Override
        public void write(char[] chars, int off, int len) throws IOException { }

        @Override
        public void flush() throws IOException {}

        @Override
        public void close() throws IOException {}
    }
}
