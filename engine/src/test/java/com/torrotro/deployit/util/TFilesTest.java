/*
 * Writes text through TFiles into an entry of a zip that does not exist yet, unmounts it so the
 * archive reaches disk, and reads the text back both with java.util.zip and through TFiles.
 */
package com.torrotro.deployit.util;

import de.schlichtherle.truezip.file.TFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.Writer;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

class TFilesTest {

    @TempDir
    Path dir;

    @Test
    void charSinkWritesIntoAZipThatUmountWritesOutAndCharSourceReadsBack() throws Exception {
        File zip = dir.resolve("a.zip").toFile();
        TFile text = new TFile(zip, "dir/entry.txt");
        try (Writer w = TFiles.newCharSink(text, false, UTF_8.newEncoder()).get()) {
            w.write("héllo");
        }
        // A null argument is expected to pass without an exception.
        TFiles.umountQuietly(null);
        // Only after this unmount is the zip on disk readable by ZipFile.
        TFiles.umountQuietly(new TFile(zip));
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals("héllo", new String(z.getInputStream(z.getEntry("dir/entry.txt")).readAllBytes(), UTF_8));
        }
        try (BufferedReader r = new BufferedReader(TFiles.newCharSource(text, UTF_8.newDecoder()).get())) {
            assertEquals("héllo", r.readLine());
        }
    }
}
