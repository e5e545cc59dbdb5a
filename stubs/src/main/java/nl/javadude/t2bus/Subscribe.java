// Stand-in for the Subscribe annotation of the t2bus event-bus library, which no registry serves.
package nl.javadude.t2bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method of a listener as a handler of the events its parameter accepts.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
