/*
 * Splits a Reader's text into successive chunks, each returned by next() as a StringReader, with
 * the cut points chosen around two-character start and end markers. buildChunk reads one buffer at
 * a time. scan and placeStartMarkers decide whether the text read so far is still inside an open
 * start marker, and finishScan cuts a buffer and keeps its tail in residual. resetBuilders puts
 * that residual at the head of the next chunk, so state carries from one next() call to the next.
 */
package com.torrotro.deployit.service.replacement;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

public class ReaderChunker {

    private final Reader reader;
    private final char start0;
    private final char start1;
    private final char end0;
    private final char end1;
    private static final int BUFFER_SIZE = 1024;
    private int bufferSize = BUFFER_SIZE;
    private StringBuilder builder = new StringBuilder();
    private StringBuilder residual = new StringBuilder();
    private boolean appended = false;

    /**
     * Only the first two characters of each space-separated token count: "{{ }}" gives start0 =
     * start1 = '{' and end0 = end1 = '}'. Fewer than two tokens, or a token shorter than two
     * characters, throws.
     */
    ReaderChunker(Reader reader, String tags, int bufferSize) {
        this.reader = reader;
        this.bufferSize = bufferSize;
        String[] tokens = tags.split(" ");
        this.start0 = tokens[0].charAt(0);
        this.start1 = tokens[0].charAt(1);
        this.end0 = tokens[1].charAt(0);
        this.end1 = tokens[1].charAt(1);
    }

    public ReaderChunker(Reader reader, String tags) {
        this(reader, tags, BUFFER_SIZE);
    }

    /**
     * null means the reader is exhausted and no residual remained.
     */
    public Reader next() {
        resetBuilders();
        char[] buffer = new char[bufferSize];
        String chunk = buildChunk(buffer);

        return chunk.isEmpty() ? null : new StringReader(chunk);
    }

    private void resetBuilders() {
        builder = new StringBuilder();
        builder.append(residual.toString());
        residual = new StringBuilder();
    }

    private String buildChunk(char[] buffer) {
        boolean reading = false;
        try {
            for (int n; (n = reader.read(buffer)) > 0; ) {
                appended = false;
                // A short read shrinks the buffer to n chars, so the scans, which go by
                // buffer.length, see only the chars just read.
                if (n < buffer.length) {
                    buffer = Arrays.copyOf(buffer, n);
                }
                // An end marker split across two reads: the first char of this read closes the
                // chunk, and the rest goes to residual.
                if (builder.length() > 0 && buffer[0] == end1 && builder.charAt(builder.length() - 1) == end0) {
                    finishScan(buffer, 1);
                    break;
                } else if (!scan(buffer, reading)) {
                    appendBufferIfNotDoneByScan(buffer, n);
                    reading = true;
                } else if (buffer[n - 1] == start0) {
                    appendBufferIfNotDoneByScan(buffer, n);
                    reading = true;
                } else {
                    if (!reading) builder.append(buffer, 0, n);
                    break;
                }

            }
        } catch (IOException e) {
            throw new IllegalStateException("Exception Occured while retrieving next chunk from the reader", e);
        }
        return builder.toString();
    }

    /**
     * Skipped when finishScan already placed this read, since appending it again would duplicate
     * the text.
     */
    private void appendBufferIfNotDoneByScan(char[] buffer, int n) {
        if (!appended) {
            appendResidualToChunkAndReset();
            builder.append(buffer, 0, n);
        }

    }

    private void appendResidualToChunkAndReset() {
        if (residual.length() > 0) {
            builder.append(residual.toString());
            residual = new StringBuilder();
        }
    }

    /**
     * When not reading, the scan walks backwards so the last marker pair decides: an end marker or
     * no pair at all means complete (true), and a start marker means open (false).
     */
    private boolean scan(char[] buffer, boolean reading) {
        if (reading) {
            return placeStartMarkers(buffer);
        }
        for (int i = buffer.length - 1; i > 0; i--) {
            if (buffer[i] == end1 && buffer[i - 1] == end0) {
                return true;
            }
            if (buffer[i] == start1 && buffer[i - 1] == start0) {
                return false;
            }
        }

        return !reading;
    }

    /**
     * At an end marker the chunk is cut just past it (true). At a new start marker, the text
     * before it joins the chunk and the rest waits in residual (false).
     */
    private boolean placeStartMarkers(char[] buffer) {

        for (int i = 0; i < buffer.length - 2; i++) {
            if (buffer[i] == end0 && buffer[i + 1] == end1) {
                finishScan(buffer, i + 2);
                return true;
            }
            if (buffer[i] == start0 && buffer[i + 1] == start1) {
                finishScan(buffer, i);
                return false;
            }

        }
        return false;
    }

    private void finishScan(char[] buffer, int n) {
        appendResidualToChunkAndReset();
        builder.append(buffer, 0, n);
        residual.append(buffer, n, buffer.length - n);
        appended = true;
    }

}
