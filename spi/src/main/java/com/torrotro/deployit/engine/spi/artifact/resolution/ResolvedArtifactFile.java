/*
 * Exposes a resolved artifact's file name and content stream; being Closeable, it is released
 * through close() after use.
 */
package com.torrotro.deployit.engine.spi.artifact.resolution;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface ResolvedArtifactFile extends Closeable {
    String getFileName();
    InputStream openStream() throws IOException;
    @Override
    void close() throws IOException;
}
