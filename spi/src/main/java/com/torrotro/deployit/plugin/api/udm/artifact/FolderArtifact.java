package com.torrotro.deployit.plugin.api.udm.artifact;

/**
 * A source artifact whose file is a folder.
 */
public interface FolderArtifact extends SourceArtifact {
}
