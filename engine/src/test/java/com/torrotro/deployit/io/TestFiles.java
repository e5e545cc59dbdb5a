/*
 * Shared helpers for the io tests. They write text files and zips into the temporary folder,
 * attach a local file to an artifact, build digests of the default comparison algorithm, format
 * them as hex, and boot the Scannit type registry. The tests call bootScannit once before any
 * artifact is built.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.checksum.DefaultChecksumAlgorithmProviderFactory;
import com.torrotro.deployit.plugin.api.udm.artifact.FileArtifact;
import com.torrotro.overthere.local.LocalFile;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.javadude.scannit.Configuration;
import nl.javadude.scannit.Scannit;
import nl.javadude.scannit.scanner.SubTypeScanner;
import nl.javadude.scannit.scanner.TypeAnnotationScanner;

/**
 * Files for the tests of this package.
 */
class TestFiles {

    static Path write(Path file, String text) throws IOException {
        // Creates missing parent folders first, so paths such as "sub/b.yaml" can be written in
        // one call; an existing file is overwritten.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    /**
     * A zip of the given entry names and texts.
     */
    static Path zip(Path file, String... namesAndTexts) throws IOException {
        // Arguments come in name/text pairs; an odd count fails on the last index. The zip stream
        // closes before the file stream, which finishes the archive.
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /**
     * Generic so that a Folder passed in comes back typed as a Folder.
     */
    static <A extends FileArtifact> A withFile(A artifact, Path file) {
        artifact.setFile(LocalFile.valueOf(file.toFile()));
        return artifact;
    }

    static MessageDigest sha256() {
        // Returns a new digest on every call, so no state is shared between checks.
        return DefaultChecksumAlgorithmProviderFactory.defaultComparisonAlgorithm().getMessageDigest();
    }

    static void bootScannit() {
        Scannit.boot(Configuration.config().with(new TypeAnnotationScanner(), new SubTypeScanner()).scan("com.torrotro"));
    }

    static String hex(MessageDigest digest) {
        // digest() also resets the digest, so hex gives a meaningful result only once per digest.
        return HexFormat.of().formatHex(digest.digest());
    }

    static String sha256Hex(Path file) throws IOException {
        // Reads the whole file into memory, which is fine for the small files written here.
        return HexFormat.of().formatHex(sha256().digest(Files.readAllBytes(file)));
    }
}
