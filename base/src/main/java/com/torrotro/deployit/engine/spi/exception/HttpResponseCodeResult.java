/*
 * Class-level annotation kept at runtime, so code can read an exception type's status code by
 * reflection, as ExceptionsTest does.
 */
package com.torrotro.deployit.engine.spi.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The HTTP status code that an exception type is reported with.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponseCodeResult {
    int statusCode();
}
