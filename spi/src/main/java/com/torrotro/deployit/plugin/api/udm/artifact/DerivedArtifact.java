/*
 * Describes an artifact built from a source of type S, keeping the source and a map from
 * placeholder name to the value filled in.
 */
package com.torrotro.deployit.plugin.api.udm.artifact;

import java.util.Map;

/**
 * An artifact made from a source artifact by filling in its placeholders.
 *
 * @param <S> the type of the source artifact
 */
public interface DerivedArtifact<S extends SourceArtifact> extends Artifact {

    S getSourceArtifact();

    void setSourceArtifact(S sourceArtifact);

    /**
     * The value of each placeholder, by name.
     */
    Map<String, String> getPlaceholders();

    void setPlaceholders(Map<String, String> placeholders);
}
