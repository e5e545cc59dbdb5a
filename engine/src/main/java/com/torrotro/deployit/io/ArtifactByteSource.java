/*
 * Adapts a resolved artifact file to a Supplier of input streams and to Closeable. Each get call
 * opens a new stream on the file, and close closes the resolved file itself.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.engine.spi.artifact.resolution.ResolvedArtifactFile;
import com.torrotro.deployit.exception.RuntimeIOException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

class ArtifactByteSource implements Supplier<InputStream>, Closeable {

  private final ResolvedArtifactFile resolvedArtifactFile;

  ArtifactByteSource(ResolvedArtifactFile resolvedArtifactFile) {
    this.resolvedArtifactFile = resolvedArtifactFile;
  }

  @Override
  public InputStream get() {
    try {
      return resolvedArtifactFile.openStream();
    } catch (IOException e) {
      // Supplier.get cannot throw checked exceptions, so the IOException is wrapped in an
      // unchecked one.
      throw new RuntimeIOException(e);
    }
  }

  @Override
  public void close() throws IOException {
    resolvedArtifactFile.close();
  }
}
