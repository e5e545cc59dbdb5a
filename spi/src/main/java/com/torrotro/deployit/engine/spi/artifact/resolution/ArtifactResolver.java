package com.torrotro.deployit.engine.spi.artifact.resolution;

import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Locates the binary resource that is associated with a {@link SourceArtifact} instance.
 */
public interface ArtifactResolver {

    /**
     * Resolves the artifact location from its source.
     * @return the resolved artifact file
     */
    ResolvedArtifactFile resolveLocation(SourceArtifact artifact);

    /**
     * Returns whether the artifact's configuration points to a valid location.
     * @param artifact the artifact to check
     * @return true if the artifact is correctly configured, false otherwise
     */
    boolean validateCorrectness(SourceArtifact artifact);

    /**
     * Marks {@link ArtifactResolver} implementations with the protocols they handle.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Resolver {
        /**
         * Kept at runtime so an implementation's handled protocols can be read by reflection;
         * applies to types only.
         */
        String[] protocols();
    }
}
