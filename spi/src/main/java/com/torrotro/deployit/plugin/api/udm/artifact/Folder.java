package com.torrotro.deployit.plugin.api.udm.artifact;

/**
 * A source artifact that is a folder; it holds what a FileArtifact holds.
 */
public class Folder extends FileArtifact implements FolderArtifact {
}
