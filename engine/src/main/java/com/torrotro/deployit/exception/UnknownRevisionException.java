/*
 * Exception mapped to HTTP status 404 through its annotation, passing its message template and
 * parameters to DeployitException unchanged.
 */
package com.torrotro.deployit.exception;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.engine.spi.exception.HttpResponseCodeResult;

@HttpResponseCodeResult(statusCode = 404)
public class UnknownRevisionException extends DeployitException {

	public UnknownRevisionException(String messageTemplate, final Object... params) {
		super(messageTemplate, params);
	}

}
