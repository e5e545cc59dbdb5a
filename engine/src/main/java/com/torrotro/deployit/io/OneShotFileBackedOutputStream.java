/*
 * All writes go through out. It starts as the in-memory buffer. The first time a write would take
 * the buffer past threshold, out becomes a buffered stream to a temp file, which first receives
 * the bytes already buffered. getSupplier closes the stream and returns a supplier that yields the
 * content only once, so everything must be written before it is called.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.exception.RuntimeIOException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

/**
 * Keeps the written bytes in memory up to the threshold, then moves them to a temp file and
 * writes on there. The bytes can be read back once.
 */
public class OneShotFileBackedOutputStream extends OutputStream {

    private final int threshold;

    private ByteArrayOutputStream memory = new ByteArrayOutputStream();

    private File file;

    private OutputStream out = memory;

    public OneShotFileBackedOutputStream(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Checking file first also keeps memory.size() from being called after memory is set to
        // null. Example: with threshold 10 and 8 bytes held, a 3-byte write gives 11 > 10, so all
        // 11 bytes end up in the file; a 2-byte write gives exactly 10 and stays in memory.
        if (file == null && memory.size() + len > threshold) {
            moveToFile();
        }
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    private void moveToFile() throws IOException {
        file = File.createTempFile("oneshot", ".tmp");
        OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file));
        // The buffered bytes go to the file before out switches, so they stay ahead of the new
        // write.
        memory.writeTo(fileOut);
        memory = null;
        out = fileOut;
    }

    /**
     * Closes this stream. The supplier's first get returns the written bytes; closing that stream
     * deletes the temp file, if any. A second get throws IllegalStateException.
     */
    public Supplier<InputStream> getSupplier() throws IOException {
        // Closing flushes the buffered file stream, so the file holds every byte before it is
        // read.
        close();
        return new Supplier<InputStream>() {
            private boolean used;

            @Override
            public synchronized InputStream get() {
                // The flag is checked inside a synchronized get, so two threads calling get still
                // get only one stream.
                if (used) {
                    throw new IllegalStateException("The written bytes have already been read");
                }
                used = true;
                if (file == null) {
                    return new ByteArrayInputStream(memory.toByteArray());
                }
                try {
                    return new FileInputStream(file) {
                        @Override
                        public void close() throws IOException {
                            try {
                                super.close();
                            } finally {
                                file.delete();
                            }
                        }
                    };
                } catch (IOException e) {
                    throw new RuntimeIOException(e);
                }
            }
        };
    }
}
