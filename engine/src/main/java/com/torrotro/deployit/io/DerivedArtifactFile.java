/*
 * Backs a derived artifact with a file built on first use. If the artifact has no placeholders,
 * the source artifact's file is used as a local file; otherwise DerivedArtifactEnricher creates a
 * new derived file. getLazyFile is synchronized and caches the result in a transient field, so
 * each instance builds the file at most once, and a deserialized copy builds it again. Name, file
 * or folder kind, and resolvability come from the source artifact without building anything, while
 * copies go through ArtifactCopier using the built file cast to LocalFile.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.io.copy.ArtifactCopier;
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact;
import com.torrotro.deployit.plugin.api.udm.artifact.DerivedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.FolderArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.deployit.util.StreamFactoryUtil;
import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.local.LocalFile;
import com.torrotro.xldeploy.packager.placeholders.DerivedArtifactEnricher;
import com.torrotro.xldeploy.packager.placeholders.PlaceholdersUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DerivedArtifactFile extends ArtifactFile implements ArtifactAwareFile, Serializable {

    private static final Logger logger = LoggerFactory.getLogger(DerivedArtifactFile.class);

    private final DerivedArtifact<? extends SourceArtifact> derivedArtifact;

    /**
     * Transient, so it is not serialized, and isResolved is false after deserialization until the
     * file is built again.
     */
    private transient OverthereFile resolvedFile;

    public DerivedArtifactFile(final DerivedArtifact<? extends SourceArtifact> derivedArtifact) {
        this.derivedArtifact = derivedArtifact;
    }

    @Override
    public boolean isResolvable() {
        // Both the source artifact and its file must be set; getName relies on this check.
        return derivedArtifact.getSourceArtifact() != null && derivedArtifact.getSourceArtifact().getFile() != null;
    }

    @Override
    public InputStream getRawStream() {
        throw new UnsupportedOperationException("Raw stream is not available on derived artifact. Use source artifact or use input stream");
    }

    @Override
    protected synchronized OverthereFile getLazyFile() {
        if (resolvedFile == null) {
            if (derivedArtifact.getPlaceholders().isEmpty()) {
                // no placeholders, just use the source artifact's file directly
                resolvedFile = LocalFile.valueOf(new PlaceholdersUtil.SourceArtifactUtil(derivedArtifact.getSourceArtifact()).toLocalFile());
                logger.debug("Placeholders does not exist using file {} from artifact {}", resolvedFile, derivedArtifact);
            } else {
                logger.debug("Creating derived file for {}", derivedArtifact);
                resolvedFile = new DerivedArtifactEnricher(derivedArtifact, StreamFactoryUtil.fetchStreamFactory()).createDerivedFile();
                logger.debug("Derived file for {} created: {}", derivedArtifact, resolvedFile);
            }
        }
        return resolvedFile;
    }

    public Artifact underlyingArtifact() {
        return derivedArtifact;
    }


    @Override
    public String getName() {
        // Reads the source file's name, so it works before resolution and does not build the
        // derived file. Without a source, it throws rather than returning null.
        if(isResolvable()) {
            return derivedArtifact.getSourceArtifact().getFile().getName();
        }

        throw new RuntimeException("File name is not available because source artifact is not set");
    }

    @Override
    public boolean isFile() {
        // Any non-folder source counts as a file, including a null source, since instanceof is
        // false for null.
        return !isDirectory();
    }

    @Override
    public boolean isDirectory() {
        return derivedArtifact.getSourceArtifact() instanceof FolderArtifact;
    }

    @Override
    public boolean isResolved() {
        // True only after getLazyFile has run on this instance.
        return resolvedFile != null;
    }

    @Override
    public void copyTo(OverthereFile dest) {
        // An empty config map makes this equal to copyToWithConfig with no settings. The cast
        // needs the built file to be a LocalFile, otherwise it throws ClassCastException.
        ArtifactCopier.copyWithConfig((LocalFile) getLazyFile(), dest, new HashMap<String, String>());
    }

    @Override
    public void copyToWithConfig(OverthereFile dest, Map<String, String> config) {
        ArtifactCopier.copyWithConfig((LocalFile) getLazyFile(), dest, config);
    }

}
