/*
 * Gives Set equality and hashing, by text, to a set of StringValue; everything else comes from
 * AbstractStringView.
 */
package com.torrotro.deployit.core;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of strings over a set of StringValues.
 */
public class SetOfStringView extends AbstractStringView<Set<StringValue>> implements Set<String> {

    public SetOfStringView() {
        super(new HashSet<>());
    }

    /**
     * Equal to any set of the same strings, as a Set must be.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Set && ((Set<?>) o).size() == size() && containsAll((Set<?>) o);
    }

    @Override
    public int hashCode() {
        // Sum of the texts' hashes, as the Set contract defines, so it matches a HashSet of the
        // same strings.
        int hash = 0;
        for (String s : this) {
            hash += s == null ? 0 : s.hashCode();
        }
        return hash;
    }
}
