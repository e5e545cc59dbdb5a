/*
 * Checks the status codes declared on the server's exception types: 404 for the not-found kinds
 * and 400 for placeholder-state and validation failures. Also checks that their constructors
 * format messages and keep causes.
 */
package com.torrotro.deployit.exception;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.engine.spi.exception.HttpResponseCodeResult;
import com.torrotro.deployit.service.replacement.PlaceHolderStateException;
import com.torrotro.deployit.service.validation.Validator.ValidationsFailedException;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ExceptionsTest {

    private static int code(Class<?> type) {
        // A type without the annotation gives null here, so the test fails with
        // NullPointerException.
        return type.getAnnotation(HttpResponseCodeResult.class).statusCode();
    }

    @Test
    void exceptionsCarryTheirStatusCodesAndFormatTheirMessages() {
        assertEquals(404, code(NotFoundException.class));
        assertEquals(404, code(UnknownLabelException.class));
        assertEquals(404, code(UnknownRevisionException.class));
        assertEquals(400, code(PlaceHolderStateException.class));
        assertEquals(400, code(ValidationsFailedException.class));

        IOException cause = new IOException();
        // Each one uses the template [%s] %d with a and 1, which formats to [a] 1.
        DeployitException[] all = {new NotFoundException("[%s] %d", "a", 1), new NotFoundException(cause, "[%s] %d", "a", 1),
                new UnknownLabelException("[%s] %d", "a", 1), new UnknownRevisionException("[%s] %d", "a", 1),
                new PlaceHolderStateException("[%s] %d", "a", 1)};
        for (DeployitException e : all) {
            assertEquals("[a] 1", e.getMessage());
        }
        // The cause constructor keeps the cause as given.
        assertSame(cause, all[1].getCause());
    }
}
