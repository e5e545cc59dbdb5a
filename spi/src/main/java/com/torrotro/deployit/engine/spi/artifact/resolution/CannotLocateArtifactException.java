package com.torrotro.deployit.engine.spi.artifact.resolution;

/**
 * Thrown when an {@link ArtifactResolver} fails to resolve a resource from a given location.
 */
public class CannotLocateArtifactException extends RuntimeException {

    /**
     * Unchecked, so resolvers can throw it without declaring it.
     */
    public CannotLocateArtifactException(String message) {
        super(message);
    }

    /**
     * Wraps the underlying failure as the cause.
     */
    public CannotLocateArtifactException(Throwable cause) {
        super(cause);
    }

}
