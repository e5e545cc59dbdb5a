/*
 * Raised for malformed, unknown or cyclic placeholder references; the annotation gives it HTTP
 * status 400.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.engine.spi.exception.HttpResponseCodeResult;

@HttpResponseCodeResult(statusCode = 400)
public class PlaceHolderStateException extends DeployitException {

    public PlaceHolderStateException(String messageTemplate, Object... params) {
        super(messageTemplate, params);
    }
}
