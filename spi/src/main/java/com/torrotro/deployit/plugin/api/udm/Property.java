package com.torrotro.deployit.plugin.api.udm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a configuration item as one of its properties; the Descriptor of the type
 * reads these at runtime.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {

    /**
     * A required property must have a value: not null, not an empty string, collection or map.
     */
    boolean required() default false;

    /**
     * A regular expression that each value must match as a whole (each element of a collection,
     * each value of a map); empty means no rule.
     */
    String inputHint() default "";
}
