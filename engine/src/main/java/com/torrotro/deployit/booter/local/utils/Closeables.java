/*
 * Close helper for cleanup code that must carry on after a failed close.
 */
package com.torrotro.deployit.booter.local.utils;

import java.io.Closeable;
import java.io.IOException;

public class Closeables {

    /**
     * Closes the closeable, if any, and swallows the IOException that closing may throw.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only IOException is caught; a RuntimeException from close still propagates.
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the resource is done with
        }
    }
}
