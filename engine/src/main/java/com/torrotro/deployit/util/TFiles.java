/*
 * Static helpers over TrueZIP's TFile. The four factories return Suppliers that open a byte or
 * char stream on each get() call and turn FileNotFoundException into the unchecked
 * RuntimeIOException. umountQuietly releases a top-level archive through TVFS.umount and logs
 * instead of throwing. isArchive creates a TFile only to ask whether the name is an archive, then
 * hands it to umountQuietly in a finally block.
 */
package com.torrotro.deployit.util;

import com.torrotro.deployit.exception.RuntimeIOException;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TFileOutputStream;
import de.schlichtherle.truezip.file.TFileReader;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsSyncException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TFiles {

    private final static Logger logger = LoggerFactory.getLogger(TFiles.class);

    /**
     * Nothing is opened until get(); each get() opens a fresh stream that the caller must close.
     */
    public static Supplier<InputStream> newByteSource(final TFile file) {
        return () -> {
            try {
                return new TFileInputStream(file);
            } catch (FileNotFoundException ex) {
                throw new RuntimeIOException(ex);
            }
        };
    }

    public static Supplier<Reader> newCharSource(final TFile file, final CharsetDecoder decoder) {
        return () -> {
            try {
                return new TFileReader(file, decoder);
            } catch (FileNotFoundException ex) {
                throw new RuntimeIOException(ex);
            }
        };
    }

    public static Supplier<OutputStream> newByteSink(final TFile file) {
        return () -> {
            try {
                return new TFileOutputStream(file);
            } catch (FileNotFoundException ex) {
                throw new RuntimeIOException(ex);
            }
        };
    }

    /**
     * append chooses between adding to and replacing the file's content.
     */
    public static Supplier<Writer> newCharSink(final TFile file, final boolean append, final CharsetEncoder encoder) {
        return () -> {
            try {
                return new TFileWriter(file, append, encoder);
            } catch (FileNotFoundException ex) {
                throw new RuntimeIOException(ex);
            }
        };
    }

    public static void umountQuietly(final TFile file) {
        // Null is accepted because isArchive passes null when the TFile constructor throws.
        if (file == null) {
            return;
        }
        try {
            // Only top-level archives are unmounted; for a nested archive just an error is logged,
            // and non-archives are left alone.
            if (file.isArchive()) {
                if (file.getEnclArchive() == null) {
                    TVFS.umount(file);
                } else {
                    logger.error("Trying to umount a non-top-level archive ({})", file);
                }
            }
        } catch (FsSyncException e) {
            logger.error("Could not umount {}, continuing", file);
            logger.debug("Exception was: ", e);
        }
    }

    public static boolean isArchive(String name){
        TFile tFile = null;
        try {
            tFile = new TFile(name);
            return tFile.isArchive();
        } finally {
            TFiles.umountQuietly(tFile);
        }

    }
}
