package com.torrotro.deployit.io;

import com.torrotro.deployit.plugin.api.udm.artifact.Artifact;

/**
 * Special marker for the Artifact File implementations, giving access to the artifact behind the file.
 */
public interface ArtifactAwareFile {

    /**
     * Returns the artifact behind this file, so a holder of only the file can reach it.
     */
    Artifact underlyingArtifact();

}
