/*
 * Adds to an artifact the location, checksum and placeholder-name set that describe its delivered
 * content, each as a getter and setter pair.
 */
package com.torrotro.deployit.plugin.api.udm.artifact;

import java.util.Set;

/**
 * An artifact as delivered: its file is uploaded or found at its fileUri. Scanning it sets its
 * checksum and the names of the placeholders in its text.
 */
public interface SourceArtifact extends Artifact {

    String getFileUri();

    void setFileUri(String fileUri);

    String getChecksum();

    void setChecksum(String checksum);

    Set<String> getPlaceholders();

    void setPlaceholders(Set<String> placeholders);
}
