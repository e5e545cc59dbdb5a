/*
 * Wraps a type name string with equality and hashing based on that string; it prints as the bare
 * name.
 */
package com.torrotro.xlplatform.synthetic;

/**
 * Name of a type as written in a synthetic specification; equal when the names are equal.
 */
public final class TypeName {
    private final String name;

    public TypeName(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        // Comparison is exact, so "udm.Dictionary" and "udm.dictionary" are different names.
        return o instanceof TypeName && name.equals(((TypeName) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
