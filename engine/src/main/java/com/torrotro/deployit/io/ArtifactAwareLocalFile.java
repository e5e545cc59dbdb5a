package com.torrotro.deployit.io;

import com.torrotro.deployit.plugin.api.udm.artifact.Artifact;
import com.torrotro.overthere.local.LocalConnection;
import com.torrotro.overthere.local.LocalFile;

import java.io.File;

/**
 * Local file whose underlying artifact is supplied by a proxy of this class.
 */
public class ArtifactAwareLocalFile extends LocalFile implements ArtifactAwareFile {

    public ArtifactAwareLocalFile(LocalConnection con, File file) {
        super(con, file);
    }

    /**
     * This never returns on a plain instance. Only a proxy that overrides it supplies the
     * artifact.
     */
    public Artifact underlyingArtifact() {
        throw new IllegalStateException("This method is implemented by the proxy");
    }
}
