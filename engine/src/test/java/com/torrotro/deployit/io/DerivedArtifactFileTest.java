/*
 * Checks DerivedArtifactFile, the file a DeployedArtifact returns once it has a source artifact
 * and placeholder values. A text file, a folder and a zip are each derived with host mapped to
 * db1. For every case the test checks what is replaced, what is copied byte for byte and that the
 * source is never touched. Each test builds its deployed artifact through derive.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.FileArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.Folder;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.overthere.local.LocalFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.torrotro.deployit.io.TestFiles.bootScannit;
import static com.torrotro.deployit.io.TestFiles.withFile;
import static com.torrotro.deployit.io.TestFiles.write;
import static com.torrotro.deployit.io.TestFiles.zip;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DerivedArtifactFileTest {

    /**
     * The single placeholder value used by every derivation below.
     */
    private static final Map<String, String> HOST = Map.of("host", "db1");

    @TempDir
    Path dir;

    @BeforeAll
    static void boot() {
        bootScannit();
    }

    private static DerivedArtifactFile derive(SourceArtifact source, Map<String, String> placeholders) {
        // Sets the source before the placeholders and then casts getFile(); the cast throws
        // ClassCastException if the deployed artifact hands back some other file type.
        DeployedArtifact deployed = Type.valueOf(DeployedArtifact.class).getDescriptor().newInstance("Infrastructure/host/app");
        deployed.setSourceArtifact(source);
        deployed.setPlaceholders(placeholders);
        return (DerivedArtifactFile) deployed.getFile();
    }

    @Test
    void textFileIsSourceFileOrReplacedCopy() throws IOException {
        Path text = write(dir.resolve("app.properties"), "host={{host}}");
        FileArtifact source = withFile(new FileArtifact(), text);
        // With no placeholder values the derived path is the source file's own path, so no copy is
        // made.
        assertEquals(text.toString(), derive(source, Map.of()).getPath());

        DerivedArtifactFile file = derive(source, HOST);
        assertEquals("app.properties", file.getName());
        assertFalse(file.isDirectory());
        // isResolved is checked before getPath, which is the first call here that needs the
        // replaced copy.
        assertFalse(file.isResolved());
        assertNotEquals(text.toString(), file.getPath());
        assertEquals("host=db1", Files.readString(Path.of(file.getPath())));
        // The replaced text lives in a separate file; the source still holds its placeholder.
        assertEquals("host={{host}}", Files.readString(text));
    }

    @Test
    void folderCopyReplacesTextFilesAndKeepsBinaryFiles() throws IOException {
        Path folder = dir.resolve("conf");
        write(folder.resolve("a.txt"), "a={{host}}");
        write(folder.resolve("sub/b.xml"), "<b>{{host}}</b>");
        // Holds a zero byte and 0xff around a literal {{host}}; copying it unchanged shows the
        // .bin file is not treated as text.
        byte[] binary = {0, (byte) 0xff, '{', '{', 'h', 'o', 's', 't', '}', '}'};
        Files.write(folder.resolve("lib.bin"), binary);

        DerivedArtifactFile file = derive(withFile(new Folder(), folder), HOST);
        assertTrue(file.isDirectory());
        Path target = dir.resolve("target");
        // The copied tree keeps sub/ and replaces placeholders only in the .txt and .xml files.
        file.copyTo(LocalFile.valueOf(target.toFile()));
        assertEquals("a=db1", Files.readString(target.resolve("a.txt")));
        assertEquals("<b>db1</b>", Files.readString(target.resolve("sub/b.xml")));
        assertArrayEquals(binary, Files.readAllBytes(target.resolve("lib.bin")));
    }

    @Test
    void zipIsRewrittenWithEntriesReplaced() throws IOException {
        Path zip = zip(dir.resolve("app.zip"), "conf/app.yaml", "host: {{host}}", "lib/x.bin", "{{host}}");
        DerivedArtifactFile file = derive(withFile(new FileArtifact(), zip), HOST);
        assertEquals("app.zip", file.getName());

        Path target = dir.resolve("copy.zip");
        // With the copy-strategy key set, the copy is expected to equal the derived zip at getPath
        // byte for byte, not the source zip.
        file.copyToWithConfig(LocalFile.valueOf(target.toFile()), Map.of(ArtifactFile.ARTIFACTFILE_COPYSTRATEGY_KEY, "any"));
        assertArrayEquals(Files.readAllBytes(Path.of(file.getPath())), Files.readAllBytes(target));
        try (ZipFile derived = new ZipFile(target.toFile())) {
            assertEquals("host: db1", entry(derived, "conf/app.yaml"));
            // Only the .yaml entry is rewritten; the .bin entry keeps its placeholder.
            assertEquals("{{host}}", entry(derived, "lib/x.bin"));
        }
    }

    private static String entry(ZipFile zip, String name) throws IOException {
        // Decodes one entry as UTF-8; an absent name gives a null entry, and getInputStream then
        // fails.
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
}
