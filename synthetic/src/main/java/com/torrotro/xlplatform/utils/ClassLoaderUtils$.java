/*
 * Keeps one shared instance, MODULE$, whose classLoader method prefers the current thread's
 * context loader.
 */
package com.torrotro.xlplatform.utils;

/**
 * Java form of the Scala object ClassLoaderUtils: the single instance is MODULE$.
 */
public final class ClassLoaderUtils$ {
    public static final ClassLoaderUtils$ MODULE$ = new ClassLoaderUtils$();

    /**
     * The private constructor keeps MODULE$ the only instance.
     */
    private ClassLoaderUtils$() {
    }

    /**
     * The thread's context class loader, else the loader of this class.
     */
    public ClassLoader classLoader() {
        final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        // A thread may have no context loader, so fall back to this class's own loader.
        if (contextClassLoader != null) {
            return contextClassLoader;
        }
        return ClassLoaderUtils$.class.getClassLoader();
    }
}
