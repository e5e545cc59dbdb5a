package com.torrotro.deployit.io;

import com.torrotro.deployit.booter.local.utils.Closeables;
import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.util.OverthereUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder's contents into a stream supplier while updating a digest, so the folder can be
 * both checksummed and streamed as one artifact.
 */
public class Imploder {
    /**
     * 5*1024*1024 = 5,242,880 bytes, passed to OneShotFileBackedOutputStream as its size
     * threshold.
     */
    private static final int MAX_FILE_SIZE_BEFORE_WRITING_TO_DISK = 5*1024*1024;

    /**
     * By default entry paths are digested too, so renaming a file changes the checksum even if its
     * bytes do not.
     */
    public static Supplier<InputStream> implode(OverthereFile folder, MessageDigest digest) throws IOException {
        return implode(folder,digest,true);
    }

    public static Supplier<InputStream> implode(OverthereFile folder, MessageDigest digest, boolean digestPaths) throws IOException {
        final OneShotFileBackedOutputStream outputStream = new OneShotFileBackedOutputStream(MAX_FILE_SIZE_BEFORE_WRITING_TO_DISK);
        ZipOutputStream zipper = new ZipOutputStream(outputStream);
        try {
            // The folder's children go at the zip root. The folder itself gets no entry.
            for (OverthereFile file : folder.listFiles()) {
                writeEntry(zipper, file, "", digest, digestPaths);
            }
        } finally {
            // The zip must be closed before the supplier is taken, so that the archive is
            // complete. An error from that close is thrown, so no truncated archive is returned.
            zipper.close();
        }


        return outputStream.getSupplier();
    }


    /**
     * Adds a file or folder to the current ZipOutputStream. If the file is a folder, its contents are also added.
     * Folder entries are added to keep relative paths. The file contents always update the checksum.
     *
     * @param zipper      the zipstream to write to
     * @param file        the file to add
     * @param path        the relative path for the file (path from the (deployable) root directory to this file, excluding this file)
     * @param digest      the digest to update
     * @param digestPaths whether entry paths are added to the digest
     * @throws java.io.IOException
     */
    private static void writeEntry(ZipOutputStream zipper, OverthereFile file, String path, final MessageDigest digest, final boolean digestPaths) throws IOException {
        if (file.isDirectory()) {
            ZipEntry zipEntry = new ZipEntry(path + file.getName() + "/");
            zipper.putNextEntry(zipEntry);
            // Each entry adds its path, then its content, in listFiles order, so the checksum
            // depends on the listing order.
            digestEntryPath(digest, zipEntry, digestPaths);
            writeDirectoryContents(zipper, file, path, digest, digestPaths);
        } else {
            ZipEntry zipEntry = new ZipEntry(path + file.getName());
            zipper.putNextEntry(zipEntry);
            digestEntryPath(digest, zipEntry, digestPaths);
            // Content bytes update the digest while they are copied, whatever the value of
            // digestPaths.
            final InputStream inputStream = new DigestInputStream(file.getInputStream(), digest);

            try {
                OverthereUtils.write(inputStream, zipper);
            } finally {
                Closeables.closeQuietly(inputStream);
            }
            zipper.closeEntry();
        }
    }

    /**
     * Zips the contents of a directory to the current ZipOutputStream.
     *
     * @param zipper      the zipstream to write to
     * @param folder      the folder whose contents are added
     * @param path        the relative path of the folder, excluding the folder itself
     * @param digest      the digest to update
     * @param digestPaths whether entry paths are added to the digest
     * @throws java.io.IOException
     */
    private static void writeDirectoryContents(ZipOutputStream zipper, OverthereFile folder, String path, final MessageDigest digest, final boolean digestPaths) throws IOException {
        // A null listing is treated as an empty folder.
        if(folder.listFiles() == null) {
            return;
        }

        for (OverthereFile file : folder.listFiles()) {
            writeEntry(zipper, file, path + folder.getName() + "/", digest, digestPaths);
        }
    }

    private static void digestEntryPath(final MessageDigest digest, final ZipEntry zipEntry, final boolean digestPaths) throws UnsupportedEncodingException {
        if (digestPaths) {
            // Paths are hashed as UTF-8, so the digest does not depend on the platform charset.
            // Directory names end in "/", so "a" and "a/" hash differently.
            digest.update(zipEntry.getName().getBytes(StandardCharsets.UTF_8));
        }
    }
}
