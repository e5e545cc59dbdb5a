/*
 * Checks the file state of artifacts and prepares source artifacts for scanning. canBeResolved and
 * hasRealOrResolvedFile ask an ArtifactFile whether it can be, or has been, resolved, and
 * otherwise treat any non-null file as present. handleArtifact first requires exactly one of a
 * fileUri or a present file. It then has the scanner enrich the artifact, either from the
 * artifact's own file or from a stream of the file resolved from the URI. In the URI case, the
 * artifact's file is afterwards set to a local file named after the resolved file.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.checksum.ChecksumAlgorithmProvider;
import com.torrotro.deployit.engine.spi.artifact.resolution.ResolvedArtifactFile;
import com.torrotro.deployit.exception.RuntimeIOException;
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.local.LocalFile;
import com.torrotro.xldeploy.packager.placeholders.SourceArtifactScanner;
import com.torrotro.xldeploy.packager.placeholders.StreamFile;
import com.torrotro.xlplatform.artifact.resolution.ArtifactResolverRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.Option;

public class ArtifactFileUtils {
    private static Logger logger = LoggerFactory.getLogger(ArtifactFileUtils.class);

    /**
     * Check if an artifact can be resolved. (see {@link ArtifactFile} for more information)
     *
     * @param artifact
     *            an artifact to check
     * @return <code>true</code> if an artifact can be resolved.
     */
    public static boolean canBeResolved(final Artifact artifact) {
        if (artifact != null) {
            if (artifact.getFile() instanceof ArtifactFile) {
                return ((ArtifactFile)artifact.getFile()).isResolvable();
            } else {
                // A plain OverthereFile counts as resolvable whenever it is set.
                return artifact.getFile() != null;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike canBeResolved, this has no null check on the artifact, so a null argument throws
     * NullPointerException.
     */
    public static boolean hasRealOrResolvedFile(final Artifact artifact) {
        final OverthereFile file = artifact.getFile();
        if (file instanceof ArtifactFile) {
            // A lazily created file counts only once it exists, so a derived artifact that could
            // resolve but has not yet done so returns false.
            return ((ArtifactFile)file).isResolved();
        } else {
            return file != null;
        }
    }

    public static void checkFileConditions(SourceArtifact artifact) {
        // isNotBlank treats a null, empty or whitespace-only fileUri as absent.
        final boolean hasFileUri = StringUtils.isNotBlank(artifact.getFileUri());
        final boolean hasUploadedFile = hasRealOrResolvedFile(artifact);

        // Together the two checks demand exactly one source. A fileUri with no file passes; both
        // set fails the second check; neither set fails the first.
        Checks.checkTrue(hasFileUri || hasUploadedFile, "Artifacts need to have either a %s set or an uploaded file", "fileUri");
        Checks.checkTrue(!hasFileUri || !hasUploadedFile, "Artifacts must not have both a %s set and an uploaded file", "fileUri");
    }

    public static void handleArtifact(SourceArtifactScanner scanner, SourceArtifact artifact, ChecksumAlgorithmProvider checksumAlgorithmProvider) {
        checkFileConditions(artifact);

        if (hasRealOrResolvedFile(artifact)) {
            // No stream is passed when the artifact already has a file; digests come from the
            // provider's getMessageDigest.
            scanner.enrichArtifact(artifact, Option.empty(), checksumAlgorithmProvider::getMessageDigest);

        } else {
            // try-with-resources closes the stream and then the resolved file, even when
            // enrichment throws.
            try (
                ResolvedArtifactFile resolvedFile = ArtifactResolverRegistry.resolve(artifact);
                InputStream is = resolvedFile.openStream();
            ) {
                scanner.enrichArtifact(artifact, Option.apply(new StreamFile(resolvedFile.getFileName(), is)), checksumAlgorithmProvider::getMessageDigest);
                // Runs only after enrichment succeeds. The new File is built from the resolved
                // file name alone, so a relative name resolves against the working directory.
                artifact.setFile(LocalFile.valueOf(new File(resolvedFile.getFileName())));
            } catch (IOException e) {
                // The IOException is logged and rethrown, so the artifact is not taken as handled.
                logger.error(e.getMessage(), e);
                throw new RuntimeIOException(e);
            }
        }
    }
}
