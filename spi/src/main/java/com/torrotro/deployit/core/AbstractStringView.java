/*
 * Exposes a collection of StringValue as strings: reads give each value's text, adding a plain
 * string wraps it as a plain StringValue, and removal through the iterator goes to the wrapped
 * collection.
 */
package com.torrotro.deployit.core;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A collection of strings over a collection of StringValues, so that each element keeps whether
 * it is encrypted.
 *
 * @param <C> the kind of the wrapped collection
 */
public abstract class AbstractStringView<C extends Collection<StringValue>> extends AbstractCollection<String> implements Serializable {

    /**
     * Held by reference, so the view and whoever passed it share one collection.
     */
    protected final C wrapped;

    protected AbstractStringView(C wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Keeps the value's own class, so an EncryptedStringValue stays encrypted.
     */
    public boolean add(StringValue value) {
        return wrapped.add(value);
    }

    /**
     * Adds the string as a plain value.
     */
    @Override
    public boolean add(String s) {
        return wrapped.add(new StringValue(s));
    }

    @Override
    public Iterator<String> iterator() {
        Iterator<StringValue> values = wrapped.iterator();
        return new Iterator<String>() {
            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public String next() {
                // toString gives the text itself, so encrypted values are yielded as their plain
                // text.
                return values.next().toString();
            }

            @Override
            public void remove() {
                values.remove();
            }
        };
    }

    @Override
    public int size() {
        return wrapped.size();
    }
}
