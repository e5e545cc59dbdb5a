/*
 * Pairs a stream with its name, from which SourceArtifactScanner picks text, archive or binary
 * handling. This holder neither reads nor closes the stream.
 */
package com.torrotro.xldeploy.packager.placeholders;

import java.io.InputStream;

/**
 * The content of an artifact as a stream, with the file name that tells what it holds.
 */
public class StreamFile {

    private final String name;

    private final InputStream stream;

    public StreamFile(String name, InputStream stream) {
        this.name = name;
        this.stream = stream;
    }

    public String getName() {
        return name;
    }

    public InputStream getStream() {
        return stream;
    }
}
