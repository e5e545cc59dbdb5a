/*
 * Unchecked wrapper whose getCause returns the IOException given to the constructor.
 */
package com.torrotro.deployit.exception;

import java.io.IOException;

/**
 * Carries an IOException through code that cannot throw checked exceptions.
 */
public class RuntimeIOException extends RuntimeException {

    public RuntimeIOException(IOException cause) {
        super(cause);
    }
}
