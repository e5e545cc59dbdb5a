/*
 * Checks Imploder.implode, which turns a local folder into a supplier of a zip stream and feeds a
 * MessageDigest while doing so. entries unzips the stream into a map of entry names to bytes.
 * digest closes the stream unread and hexes the digest, with or without entry paths counted. The
 * tests cover the entry layout, the rule that the supplier can be used only once, path sensitivity
 * and a large folder.
 */
package com.torrotro.deployit.io;

import com.torrotro.overthere.local.LocalFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.torrotro.deployit.io.TestFiles.hex;
import static com.torrotro.deployit.io.TestFiles.sha256;
import static com.torrotro.deployit.io.TestFiles.write;
import static com.torrotro.deployit.io.TestFiles.zip;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ImploderTest {

    @TempDir
    Path dir;

    /**
     * Reads every entry in order; directory entries such as "sub/" appear with empty content.
     */
    private static Map<String, byte[]> entries(Supplier<InputStream> imploded) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(imploded.get())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    private static String digest(Path folder, boolean digestPaths) throws IOException {
        MessageDigest digest = sha256();
        // Closes the stream without reading it, which relies on get() filling the digest on its
        // own.
        Imploder.implode(LocalFile.valueOf(folder.toFile()), digest, digestPaths).get().close();
        return hex(digest);
    }

    @Test
    void zipsTheTreeAndDigestsIt() throws IOException {
        Path folder = dir.resolve("app");
        write(folder.resolve("a.txt"), "a");
        write(folder.resolve("sub/b.txt"), "b");
        MessageDigest digest = sha256();
        Supplier<InputStream> imploded = Imploder.implode(LocalFile.valueOf(folder.toFile()), digest);

        Map<String, byte[]> entries = entries(imploded);
        // Entry names are relative to the folder, and the subfolder gets its own "sub/" entry.
        assertEquals(Set.of("a.txt", "sub/", "sub/b.txt"), entries.keySet());
        assertEquals("b", new String(entries.get("sub/b.txt"), StandardCharsets.UTF_8));
        // Compared with the digest of empty input, to show that the folder was fed into the
        // digest.
        assertNotEquals(hex(sha256()), hex(digest));
        // The supplier hands out its stream once; a second get throws IllegalStateException.
        assertThrows(IllegalStateException.class, imploded::get);
    }

    @Test
    void digestOfPathsIsOptional() throws IOException {
        write(dir.resolve("one/a.txt"), "same");
        write(dir.resolve("two/renamed.txt"), "same");
        // The same content under different file names gives equal digests when paths are left out,
        // and different digests when they are counted.
        assertEquals(digest(dir.resolve("one"), false), digest(dir.resolve("two"), false));
        assertNotEquals(digest(dir.resolve("one"), true), digest(dir.resolve("two"), true));
    }

    @Test
    void folderLargerThanMemoryThresholdComesBackWhole() throws IOException {
        // 6 MiB of random bytes from a fixed seed, so every run uses the same data; random data
        // barely compresses, so the zip stays about as large.
        byte[] big = new byte[6 * 1024 * 1024];
        new Random(1).nextBytes(big);
        Files.write(Files.createDirectories(dir.resolve("big")).resolve("big.bin"), big);

        Map<String, byte[]> entries = entries(Imploder.implode(LocalFile.valueOf(dir.resolve("big").toFile()), sha256()));
        assertArrayEquals(big, entries.get("big.bin"));
    }
}
