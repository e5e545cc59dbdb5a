/*
 * Gives List behaviour to a list of StringValue: each List method goes through a throwaway
 * AbstractList, built by strings(), whose get, set, add and remove reach the wrapped list
 * directly. Iterators and sublists from it write through as well, and every string written is
 * stored as a plain StringValue.
 */
package com.torrotro.deployit.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * A list of strings over a list of StringValues.
 */
public class ListOfStringView extends AbstractStringView<List<StringValue>> implements List<String> {

    /**
     * Starts empty with a list of its own; no constructor takes one from outside.
     */
    public ListOfStringView() {
        super(new ArrayList<>());
    }

    /**
     * A plain list over the same values, through which the List methods go.
     */
    private List<String> strings() {
        return new AbstractList<String>() {
            @Override
            public String get(int index) {
                return wrapped.get(index).toString();
            }

            @Override
            public String set(int index, String s) {
                // Replacing an encrypted element makes it plain; the old element's text is
                // returned.
                return wrapped.set(index, new StringValue(s)).toString();
            }

            @Override
            public void add(int index, String s) {
                wrapped.add(index, new StringValue(s));
            }

            @Override
            public String remove(int index) {
                return wrapped.remove(index).toString();
            }

            @Override
            public int size() {
                return wrapped.size();
            }
        };
    }

    @Override
    public boolean addAll(int index, Collection<? extends String> c) {
        return strings().addAll(index, c);
    }

    @Override
    public String get(int index) {
        return strings().get(index);
    }

    @Override
    public String set(int index, String element) {
        return strings().set(index, element);
    }

    @Override
    public void add(int index, String element) {
        strings().add(index, element);
    }

    @Override
    public String remove(int index) {
        return strings().remove(index);
    }

    /**
     * Compares o with the texts, so an encrypted element is found by its text as well.
     */
    @Override
    public int indexOf(Object o) {
        return strings().indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return strings().lastIndexOf(o);
    }

    @Override
    public ListIterator<String> listIterator() {
        return strings().listIterator();
    }

    @Override
    public ListIterator<String> listIterator(int index) {
        return strings().listIterator(index);
    }

    @Override
    public List<String> subList(int fromIndex, int toIndex) {
        return strings().subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any List with the same texts in the same order, matching hashCode below.
        return o == this || strings().equals(o);
    }

    @Override
    public int hashCode() {
        return strings().hashCode();
    }
}
