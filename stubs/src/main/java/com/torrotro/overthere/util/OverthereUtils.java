// Stand-in for the stream helper of the remote-file library.
package com.torrotro.overthere.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class OverthereUtils {

    /**
     * Copies the input to the output; closes neither stream.
     */
    public static void write(InputStream from, OutputStream to) {
        try {
            from.transferTo(to);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
