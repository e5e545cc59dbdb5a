package com.torrotro.deployit.plugin.api.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a ConfigurationItemPostConstructor with the type whose new items it processes; items of
 * subtypes of that type are processed too.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Process {

    /**
     * A type name such as "udm.DerivedArtifact".
     */
    String type();
}
