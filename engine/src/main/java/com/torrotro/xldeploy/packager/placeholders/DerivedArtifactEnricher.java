/*
 * Resolves the source artifact to a local file and builds a Mustache replacer from the derived
 * artifact's placeholder values. It then copies the source, one entry at a time, into a fresh temp
 * folder through TrueZIP TFiles, which treat archives as folders. Both archive file systems are
 * unmounted in finally, and the copy is then returned as a LocalFile.
 */
package com.torrotro.xldeploy.packager.placeholders;

import com.torrotro.deployit.exception.RuntimeIOException;
import com.torrotro.deployit.plugin.api.udm.artifact.DerivedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.deployit.service.replacement.MustachePlaceholderReplacer;
import com.torrotro.deployit.util.TFiles;
import com.torrotro.overthere.local.LocalFile;
import com.torrotro.xldeploy.packager.io.StreamerFactory;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TVFS;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Makes the file of a derived artifact: a copy of its source's file in which the placeholders of
 * the text files are replaced by the derived artifact's values.
 */
public class DerivedArtifactEnricher {

    /**
     * Same delimiter string as SourceArtifactScanner, so the names scanned there are the ones
     * replaced here.
     */
    private static final String DELIMITERS = "{{ }}";

    private final DerivedArtifact<? extends SourceArtifact> derivedArtifact;

    private final StreamerFactory streamerFactory;

    public DerivedArtifactEnricher(DerivedArtifact<? extends SourceArtifact> derivedArtifact, StreamerFactory streamerFactory) {
        this.derivedArtifact = derivedArtifact;
        this.streamerFactory = streamerFactory;
    }

    /**
     * Copies the source file, folder or archive, of the same name, into a new temp folder. Folders
     * and archives, also nested ones, are copied entry by entry: text files with their placeholders
     * replaced (UTF-8), other files byte for byte.
     */
    public LocalFile createDerivedFile() {
        File source = new PlaceholdersUtil.SourceArtifactUtil(derivedArtifact.getSourceArtifact()).toLocalFile();
        MustachePlaceholderReplacer replacer = new MustachePlaceholderReplacer(derivedArtifact.getPlaceholders());
        try {
            // A new temp folder is made for each call and is not deleted here. The copy keeps the
            // source's name, so detection of text files and archives by extension still applies to
            // it.
            File target = new File(Files.createTempDirectory("derived").toFile(), source.getName());
            TFile from = new TFile(source);
            TFile to = new TFile(target);
            try {
                copy(from, to, replacer);
            } finally {
                // Unmounting writes out pending archive changes and releases TrueZIP's hold on
                // both files, even when the copy failed.
                TVFS.umount(from);
                TVFS.umount(to);
            }
            return LocalFile.valueOf(target);
        } catch (IOException e) {
            throw new RuntimeIOException(e);
        }
    }

    private void copy(TFile from, TFile to, MustachePlaceholderReplacer replacer) throws IOException {
        if (from.isDirectory()) {
            // No parents need creating, because the recursion makes each folder before its
            // children.
            to.mkdir(false);
            for (TFile child : from.listFiles()) {
                copy(child, new TFile(to, child.getName()), replacer);
            }
        } else if (streamerFactory.isTextFile(from.getName())) {
            // A fresh decoder and encoder are made for each file, because these objects keep state
            // while they work.
            try (Reader reader = TFiles.newCharSource(from, StandardCharsets.UTF_8.newDecoder()).get();
                 Writer writer = TFiles.newCharSink(to, false, StandardCharsets.UTF_8.newEncoder()).get()) {
                replacer.replace(reader, writer, DELIMITERS);
            }
        } else {
            TFile.cp(from, to);
        }
    }
}
