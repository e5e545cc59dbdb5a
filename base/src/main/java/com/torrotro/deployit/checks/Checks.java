/*
 * Precondition guards that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException. String.format runs only when a check fails, so a passing check never
 * builds its message.
 */
package com.torrotro.deployit.checks;

/**
 * Precondition checks. Each message is a String.format template filled with the given arguments.
 */
public class Checks {

    public static void checkArgument(boolean condition, String template, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(template, args));
        }
    }

    public static void checkState(boolean condition, String template, Object... args) {
        if (!condition) {
            throw new IllegalStateException(String.format(template, args));
        }
    }

    /**
     * Returns the reference unchanged, so a check can wrap an assignment in one expression.
     */
    public static <T> T checkNotNull(T reference, String template, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(template, args));
        }
        return reference;
    }

    /**
     * Throws the same exception with the same message as checkArgument.
     */
    public static void checkTrue(boolean condition, String template, Object... args) {
        checkArgument(condition, template, args);
    }
}
