/*
 * Matches the fileUri's scheme against the protocols of each annotated resolver class and hands
 * the artifact to the first match. Every other outcome ends in CannotLocateArtifactException.
 */
package com.torrotro.xlplatform.artifact.resolution;

import com.torrotro.deployit.engine.spi.artifact.resolution.ArtifactResolver;
import com.torrotro.deployit.engine.spi.artifact.resolution.CannotLocateArtifactException;
import com.torrotro.deployit.engine.spi.artifact.resolution.ResolvedArtifactFile;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;

import java.net.URI;
import java.util.Arrays;

import nl.javadude.scannit.Scannit;

/**
 * Finds the resolver of an artifact's fileUri among the classes annotated with
 * {@link ArtifactResolver.Resolver}, with Scannit, which the caller must have booted.
 */
public class ArtifactResolverRegistry {

    /**
     * Resolves with the first resolver whose protocols hold the scheme of the fileUri. Each call
     * creates the resolver anew with its no-arg constructor.
     */
    public static ResolvedArtifactFile resolve(SourceArtifact artifact) {
        // A malformed fileUri makes URI.create throw IllegalArgumentException. A fileUri without a
        // scheme gives null, which no protocol equals.
        String scheme = URI.create(artifact.getFileUri()).getScheme();
        // The scan decides the order of the classes, so when two resolvers share a protocol, that
        // order picks the winner.
        for (Class<?> clazz : Scannit.getInstance().getTypesAnnotatedWith(ArtifactResolver.Resolver.class)) {
            String[] protocols = clazz.getAnnotation(ArtifactResolver.Resolver.class).protocols();
            // The comparison is exact and case-sensitive: scheme HTTP does not match protocol
            // http.
            if (Arrays.asList(protocols).contains(scheme)) {
                try {
                    // A class that is not an ArtifactResolver throws ClassCastException, which is
                    // not wrapped. A lacking no-arg constructor and failures inside the
                    // constructor are wrapped.
                    ArtifactResolver resolver = (ArtifactResolver) clazz.getDeclaredConstructor().newInstance();
                    return resolver.resolveLocation(artifact);
                } catch (ReflectiveOperationException e) {
                    throw new CannotLocateArtifactException(e);
                }
            }
        }
        throw new CannotLocateArtifactException(String.format("No resolver for protocol [%s] of artifact [%s]", scheme, artifact.getId()));
    }
}
