/*
 * Checks the static helpers of ArtifactFileUtils against real files in a JUnit temporary folder.
 * It covers whether an artifact can be resolved or already holds a file, the rule that an artifact
 * carries exactly one of a file or a fileUri, and handleArtifact, which is expected to fill in the
 * checksum and the set of placeholder names. Local files, folders, zips and "test:" URIs are each
 * tried. The "test:" URIs depend on TestProtocolResolver, the resolver declared for that scheme,
 * and on Scannit being booted once before any test runs.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.checksum.DefaultChecksumAlgorithmProviderFactory;
import com.torrotro.deployit.engine.spi.artifact.resolution.CannotLocateArtifactException;
import com.torrotro.deployit.exception.RuntimeIOException;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.FileArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.Folder;
import com.torrotro.overthere.local.LocalFile;
import com.torrotro.xldeploy.packager.placeholders.SourceArtifactScanner;

import java.io.IOException;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.torrotro.deployit.io.ArtifactFileUtils.canBeResolved;
import static com.torrotro.deployit.io.ArtifactFileUtils.checkFileConditions;
import static com.torrotro.deployit.io.ArtifactFileUtils.handleArtifact;
import static com.torrotro.deployit.io.ArtifactFileUtils.hasRealOrResolvedFile;
import static com.torrotro.deployit.io.TestFiles.bootScannit;
import static com.torrotro.deployit.io.TestFiles.hex;
import static com.torrotro.deployit.io.TestFiles.sha256;
import static com.torrotro.deployit.io.TestFiles.sha256Hex;
import static com.torrotro.deployit.io.TestFiles.withFile;
import static com.torrotro.deployit.io.TestFiles.write;
import static com.torrotro.deployit.io.TestFiles.zip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ArtifactFileUtilsTest {

    /**
     * JUnit injects a fresh temporary folder for each test, so files written by one test never
     * reach another.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void boot() {
        // Scans the com.torrotro packages with type-annotation and subtype scanners before any
        // artifact is built; the descriptors and the "test" resolver used below come from that
        // registry.
        bootScannit();
    }

    private static void handle(FileArtifact artifact) {
        // Uses the same default comparison algorithm that TestFiles.sha256 wraps, so the checksums
        // the test computes itself can be compared with the artifact's checksum.
        handleArtifact(new SourceArtifactScanner(), artifact, DefaultChecksumAlgorithmProviderFactory.defaultComparisonAlgorithm());
    }

    @Test
    void resolvabilityDependsOnTheFile() throws IOException {
        FileArtifact plain = withFile(new FileArtifact(), write(dir.resolve("a.txt"), "a"));
        // A FileArtifact with a local file is both resolvable and already backed by a real file.
        assertTrue(canBeResolved(plain) && hasRealOrResolvedFile(plain));

        // Built through its type descriptor; with no source artifact set it cannot be resolved.
        DeployedArtifact derived = Type.valueOf(DeployedArtifact.class).getDescriptor().newInstance("Infrastructure/host/a");
        assertFalse(canBeResolved(derived));
        derived.setSourceArtifact(plain);
        assertTrue(canBeResolved(derived));
        // Once a source is set the artifact is resolvable, but it has no file yet; only the
        // getFile().exists() call below makes hasRealOrResolvedFile true, so that check reports
        // the state and does not resolve anything itself.
        assertFalse(hasRealOrResolvedFile(derived));
        derived.getFile().exists();
        assertTrue(hasRealOrResolvedFile(derived));

        // A null artifact gives false from canBeResolved but a NullPointerException from
        // hasRealOrResolvedFile, so callers must test for null first.
        assertFalse(canBeResolved(null));
        assertThrows(NullPointerException.class, () -> hasRealOrResolvedFile(null));
    }

    @Test
    void fileConditionsWantEitherFileUriOrFile() throws IOException {
        FileArtifact neither = new FileArtifact();
        assertThrows(IllegalArgumentException.class, () -> checkFileConditions(neither));
        FileArtifact both = withFile(new FileArtifact(), write(dir.resolve("a.txt"), "a"));
        both.setFileUri("test:/a.txt");
        assertThrows(IllegalArgumentException.class, () -> checkFileConditions(both));
        both.setFile(null);
        checkFileConditions(both);
    }

    @Test
    void scansLocalTextFileFolderAndZip() throws IOException {
        Path text = write(dir.resolve("app.properties"), "host={{host}}\nport={{port}}\n");
        FileArtifact textArtifact = withFile(new FileArtifact(), text);
        handle(textArtifact);
        // The checksum of a single file is the hex digest of its raw bytes.
        assertEquals(sha256Hex(text), textArtifact.getChecksum());
        assertEquals(Set.of("host", "port"), textArtifact.getPlaceholders());

        Path folder = dir.resolve("conf");
        write(folder.resolve("a.txt"), "{{host}}");
        write(folder.resolve("sub/b.yaml"), "user: {{user}}");
        // The .bin file's placeholder is expected to be left out, so inside a folder only the .txt
        // and .yaml files are scanned.
        write(folder.resolve("lib.bin"), "{{notScanned}}");
        Folder folderArtifact = withFile(new Folder(), folder);
        handle(folderArtifact);
        MessageDigest expected = sha256();
        // The folder's checksum is expected to match the digest Imploder builds while zipping the
        // folder. The stream is closed unread, which relies on get() alone finishing the digest.
        Imploder.implode(LocalFile.valueOf(folder.toFile()), expected).get().close();
        assertEquals(hex(expected), folderArtifact.getChecksum());
        assertEquals(Set.of("host", "user"), folderArtifact.getPlaceholders());

        // Only the .xml entry is scanned, so the result is {host}; the checksum is taken over the
        // zip's own bytes and not over its entries.
        Path zip = zip(dir.resolve("app.zip"), "conf/app.xml", "<a>{{host}}</a>", "lib/x.bin", "{{notScanned}}");
        FileArtifact zipArtifact = withFile(new FileArtifact(), zip);
        handle(zipArtifact);
        assertEquals(sha256Hex(zip), zipArtifact.getChecksum());
        assertEquals(Set.of("host"), zipArtifact.getPlaceholders());
    }

    @Test
    void resolvesFileUriThroughResolverOfItsScheme() throws IOException {
        Path text = write(dir.resolve("app.properties"), "host={{host}}");
        Path zip = zip(dir.resolve("app.zip"), "conf/app.xml", "<a>{{port}}</a>", "x.bin", "{{notScanned}}");
        Path binary = write(dir.resolve("app.bin"), "{{notScanned}}");
        Map<Path, Set<String>> expected = Map.of(text, Set.of("host"), zip, Set.of("port"), binary, Set.of());
        for (Path file : expected.keySet()) {
            FileArtifact artifact = new FileArtifact();
            // For "/tmp/x/app.zip" the URI is "test:/tmp/x/app.zip"; the scheme selects
            // TestProtocolResolver, and the file name must come back from the resolver.
            artifact.setFileUri("test:" + file.toUri().getPath());
            handle(artifact);
            assertEquals(sha256Hex(file), artifact.getChecksum());
            // The binary file gives an empty placeholder set and still gets a checksum.
            assertEquals(expected.get(file), artifact.getPlaceholders());
            assertEquals(file.getFileName().toString(), artifact.getFile().getName());
        }

        FileArtifact unknown = new FileArtifact();
        unknown.setFileUri("nope:/app.zip");
        // A scheme with no registered resolver fails with CannotLocateArtifactException.
        assertThrows(CannotLocateArtifactException.class, () -> handle(unknown));
        FileArtifact missing = new FileArtifact();
        missing.setFileUri("test:" + dir.resolve("missing.properties").toUri().getPath());
        // A known scheme but a missing file: the resolver's FileInputStream throws when opened,
        // and that failure is expected to surface as RuntimeIOException.
        assertThrows(RuntimeIOException.class, () -> handle(missing));
    }
}
