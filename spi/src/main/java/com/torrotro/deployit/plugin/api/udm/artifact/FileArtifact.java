/*
 * Stores a source artifact's file, fileUri, checksum and the set of placeholder names found in it;
 * everything but the file is a Property. Getters return stored references and setters replace them
 * without checks, and Folder reuses all of it.
 */
package com.torrotro.deployit.plugin.api.udm.artifact;

import com.torrotro.deployit.plugin.api.udm.BaseConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.overthere.OverthereFile;

import java.util.HashSet;
import java.util.Set;

/**
 * A source artifact that is a single file (an archive counts as one).
 */
public class FileArtifact extends BaseConfigurationItem implements SourceArtifact {

    private OverthereFile file;

    @Property
    private String fileUri;

    @Property
    private String checksum;

    /**
     * Starts as an empty set, so a fresh item reports no placeholders instead of null;
     * setPlaceholders can still store null.
     */
    @Property
    private Set<String> placeholders = new HashSet<>();

    @Override
    public OverthereFile getFile() {
        return file;
    }

    @Override
    public void setFile(OverthereFile file) {
        this.file = file;
    }

    @Override
    public String getFileUri() {
        return fileUri;
    }

    @Override
    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public Set<String> getPlaceholders() {
        return placeholders;
    }

    @Override
    public void setPlaceholders(Set<String> placeholders) {
        this.placeholders = placeholders;
    }
}
