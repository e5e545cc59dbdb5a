/*
 * Exception mapped to HTTP status 404 through its annotation; each constructor passes the message
 * template, its arguments and, optionally, a cause to DeployitException unchanged.
 */
package com.torrotro.deployit.exception;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.engine.spi.exception.HttpResponseCodeResult;

@HttpResponseCodeResult(statusCode = 404)
public class NotFoundException extends DeployitException {

    public NotFoundException(final String messageTemplate, final Object... args) {
        super(messageTemplate, args);
    }

    public NotFoundException(final Throwable cause, final String messageTemplate, final Object... args) {
        super(cause, messageTemplate, args);
    }
}
