/*
 * One digest per call collects every byte of the artifact, read either from the given stream or
 * from the local file or folder. Placeholder names found in text files go into one shared set. The
 * hex checksum and the names are written to the artifact only after reading succeeds. An
 * IOException becomes a RuntimeIOException and leaves the artifact unchanged.
 */
package com.torrotro.xldeploy.packager.placeholders;

import com.torrotro.deployit.booter.local.utils.Closeables;
import com.torrotro.deployit.exception.RuntimeIOException;
import com.torrotro.deployit.io.Imploder;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.deployit.service.replacement.MustachePlaceholderScanner;
import com.torrotro.deployit.util.StreamFactoryUtil;
import com.torrotro.deployit.util.TFiles;
import com.torrotro.xldeploy.packager.io.StreamerFactory;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TVFS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.codec.binary.Hex;

import scala.Option;

/**
 * Sets the checksum of a source artifact and the names of the placeholders in its text files.
 */
public class SourceArtifactScanner {

    /**
     * Same delimiters as DerivedArtifactEnricher, so the names found here are the ones later
     * replaced.
     */
    private static final String DELIMITERS = "{{ }}";

    private final StreamerFactory streamerFactory = StreamFactoryUtil.fetchStreamFactory();

    /**
     * Reads the stream when one is given, else the artifact's file. The checksum is the hex digest
     * of the bytes read; a folder's is that of its imploded tree. Placeholders are looked for in
     * the text files: the file itself, a folder's files or an archive's entries.
     */
    public void enrichArtifact(SourceArtifact artifact, Option<StreamFile> streamFile, Supplier<MessageDigest> digestSupplier) {
        // Fetched once per call; a digest that already held bytes would change the checksum.
        MessageDigest digest = digestSupplier.get();
        // A set, so a name used in several files appears only once.
        Set<String> placeholders = new HashSet<>();
        try {
            if (streamFile.isDefined()) {
                scanStream(streamFile.get(), digest, placeholders);
            } else {
                scanFile(artifact, digest, placeholders);
            }
        } catch (IOException e) {
            throw new RuntimeIOException(e);
        }
        artifact.setChecksum(Hex.encodeHexString(digest.digest()));
        artifact.setPlaceholders(placeholders);
    }

    private void scanFile(SourceArtifact artifact, MessageDigest digest, Set<String> placeholders) throws IOException {
        File file = new PlaceholdersUtil.SourceArtifactUtil(artifact).toLocalFile();
        if (file.isDirectory()) {
            // Only the digest is wanted from the implode. What get returns is closed straight
            // away, and any failure to close is ignored.
            Closeables.closeQuietly(Imploder.implode(artifact.getFile(), digest).get());
        } else {
            try (InputStream in = new FileInputStream(file)) {
                // readAll drains the stream, so every byte passes through the digest.
                readAll(new DigestInputStream(in, digest));
            }
        }
        // A second pass, run after hashing, reads the text files for names; a plain binary file is
        // not read again.
        scanTree(new TFile(file), placeholders);
    }

    /**
     * An archive is first written to a temp file, so that its entries can be read.
     */
    private void scanStream(StreamFile streamFile, MessageDigest digest, Set<String> placeholders) throws IOException {
        // Wrapped before branching, so the reads in every branch reach the digest. The stream is
        // not closed here; the caller keeps it.
        InputStream in = new DigestInputStream(streamFile.getStream(), digest);
        if (streamerFactory.isTextFile(streamFile.getName())) {
            // The scan reads the stream to its end, so all bytes reach the digest.
            placeholders.addAll(new MustachePlaceholderScanner().scan(new InputStreamReader(in, StandardCharsets.UTF_8), DELIMITERS));
        } else if (streamerFactory.isArchive(streamFile.getName())) {
            // The archive keeps its name inside a new temp folder, so TFile can tell its type by
            // extension.
            File folder = Files.createTempDirectory("scan").toFile();
            File archive = new File(folder, streamFile.getName());
            try {
                // Files.copy reads the stream to its end, so all bytes are digested before the
                // entries are scanned.
                Files.copy(in, archive.toPath());
                scanTree(new TFile(archive), placeholders);
            } finally {
                // The archive is deleted first, because File.delete fails on a folder that is not
                // empty.
                archive.delete();
                folder.delete();
            }
        } else {
            readAll(in);
        }
    }

    /**
     * Goes into folders and archives, also nested ones; reads only the text files.
     */
    private void scanTree(TFile root, Set<String> placeholders) throws IOException {
        try {
            scanEntry(root, placeholders);
        } finally {
            // Unmounting in finally releases TrueZIP's hold on an archive even when scanning
            // fails, so a temp archive can be deleted afterwards.
            TVFS.umount(root);
        }
    }

    private void scanEntry(TFile file, Set<String> placeholders) throws IOException {
        if (file.isDirectory()) {
            for (TFile child : file.listFiles()) {
                scanEntry(child, placeholders);
            }
        } else if (streamerFactory.isTextFile(file.getName())) {
            try (Reader reader = TFiles.newCharSource(file, StandardCharsets.UTF_8.newDecoder()).get()) {
                placeholders.addAll(new MustachePlaceholderScanner().scan(reader, DELIMITERS));
            }
        }
    }

    private static void readAll(InputStream in) throws IOException {
        // Reads to the end and discards the bytes; only the side effect of the reading on a
        // wrapping DigestInputStream counts.
        in.transferTo(OutputStream.nullOutputStream());
    }
}
