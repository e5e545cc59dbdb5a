/*
 * Resolves "test:" fileUris to the local file at the URI's path, so the artifact tests can use
 * fileUris without any remote store. The artifact is never checked for existence here; a missing
 * file fails only when openStream is called.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.engine.spi.artifact.resolution.ArtifactResolver;
import com.torrotro.deployit.engine.spi.artifact.resolution.ResolvedArtifactFile;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Resolves "test:" fileUris to the local file of the URI's path, as a plug-in's resolver would.
 */
@ArtifactResolver.Resolver(protocols = "test")
public class TestProtocolResolver implements ArtifactResolver {

    @Override
    public ResolvedArtifactFile resolveLocation(SourceArtifact artifact) {
        // For "test:/tmp/a.txt" the URI path is "/tmp/a.txt"; URI.create throws
        // IllegalArgumentException on a malformed URI.
        File file = new File(URI.create(artifact.getFileUri()).getPath());
        return new ResolvedArtifactFile() {
            @Override
            public String getFileName() {
                return file.getName();
            }

            @Override
            public InputStream openStream() throws IOException {
                // Opens a new stream on every call, and the caller must close it.
                return new FileInputStream(file);
            }

            // Nothing is held open by the resolved file, so close has no work to do.
            @Override
            public void close() {
            }
        };
    }

    @Override
    public boolean validateCorrectness(SourceArtifact artifact) {
        // Every artifact is accepted as correct.
        return true;
    }
}
