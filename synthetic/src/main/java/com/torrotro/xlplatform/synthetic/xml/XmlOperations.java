/*
 * Default helpers that read attributes and child elements of a DOM element, shared by each
 * implementing class. The attribute readers build on getOptionalString, which uses hasAttribute to
 * tell a missing attribute from an empty one, and they convert present values to TypeName or
 * Boolean. The required variants throw IllegalArgumentException when the attribute is absent.
 * Child lookup goes through childByName, a lazy iterator over direct element children filtered by
 * node name, which childrenByName wraps as a reusable Iterable.
 */
package com.torrotro.xlplatform.synthetic.xml;

import com.torrotro.xlplatform.synthetic.TypeName;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Predicate;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

interface XmlOperations {

    /**
     * A present attribute is returned even when its value is empty; only absence throws.
     */
    default String getRequiredStringAttribute(final Element element, final String attributeName) {
        if (element.hasAttribute(attributeName)) {
            return element.getAttribute(attributeName);
        }
        throw new IllegalArgumentException("Attribute " + attributeName + " not provided");
    }

    /**
     * Uses the null-default overload, so a null result means the attribute was absent; the message
     * also names the element.
     */
    default TypeName getRequiredTypeAttribute(final Element element, final String attributeName) {
        final TypeName type = getOptionalTypeAttribute(element, attributeName);
        if(type == null) {
            throw new IllegalArgumentException("Attribute " + attributeName + " not provided on element " + element.getNodeName());
        }
        return type;
    }

    /**
     * A present attribute always yields a new TypeName, even when its value is empty; defaultValue
     * is used only when the attribute is absent.
     */
    default TypeName getOptionalTypeAttribute(final Element element, final String attributeName, final TypeName defaultValue) {
        final String typeAttr = getOptionalStringAttribute(element, attributeName, null);
        if(typeAttr != null) {
            return new TypeName(typeAttr);
        }
        return defaultValue;
    }

    default TypeName getOptionalTypeAttribute(final Element element, final String attributeName) {
        return getOptionalTypeAttribute(element, attributeName, null);
    }

    default Optional<TypeName> getOptionalType(final Element element, final String attributeName) {
        return getOptionalString(element, attributeName).map(TypeName::new);
    }

    default boolean getOptionalBooleanAttribute(final Element element, final String attributeName, final boolean defaultValue) {
        return getOptionalBoolean(element, attributeName).orElse(defaultValue);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so a present value such as
     * "yes" becomes false rather than empty.
     */
    default Optional<Boolean> getOptionalBoolean(final Element element, final String attributeName) {
        return getOptionalString(element, attributeName).map(Boolean::valueOf);
    }

    default String getOptionalStringAttribute(final Element element, final String attributeName, final String defaultValue) {
        return getOptionalString(element, attributeName).orElse(defaultValue);
    }

    default Optional<String> getOptionalString(final Element element, final String attributeName) {
        if (element.hasAttribute(attributeName)) {
            return Optional.of(element.getAttribute(attributeName));
        }
        return Optional.empty();
    }

    /**
     * Reads only the first matching child, and only that child's first node; for example,
     * <name>abc</name> gives abc, and later matching children are ignored.
     */
    default Optional<String> getOptionalTextOfChild(final Element element, final String childElementName) {
        final Iterator<Element> children = childrenByName(element, childElementName::equals).iterator();
        if(children.hasNext()) {
            return Optional.ofNullable(children.next().getFirstChild().getTextContent());
        }
        return Optional.empty();
    }

    /**
     * Each call to iterator() starts a fresh scan, so the result can be looped over more than
     * once.
     */
    default Iterable<Element> childrenByName(final Element element, final Predicate<String> matcher) {
        return () -> childByName(element, matcher);
    }

    /**
     * i is the index of the last returned child and nextIndex is a look-ahead: equal means not yet
     * searched, greater means a match is waiting, and smaller means exhausted. Example: with
     * children text, <type>, text, <foo>, <type> and the matcher type, hasNext finds index 1 and
     * next returns it. The next search skips 2 and 3 and returns 4, and the search after that
     * returns 3, which ends the iteration.
     */
    default Iterator<Element> childByName(final Element element, final Predicate<String> matcher) {
        return new Iterator<Element>() {
            private int i = -1;
            private final NodeList childNodes = element.getChildNodes();
            private int nextIndex = -1;

            @Override
            public boolean hasNext() {
                if(nextIndex == i) {
                    nextIndex = findNext();
                }
                return nextIndex > i;
            }

            @Override
            public Element next() {
                if(nextIndex == i) {
                    nextIndex = findNext();
                }
                if(nextIndex < i) {
                    throw new NoSuchElementException("There are no more matching elements");
                }
                i = nextIndex;
                return (Element) childNodes.item(i);
            }

            // Scans forward from i; the final increment reaches getLength, where item returns null
            // and fails the instanceof check, and having no match returns i - 1 as the exhausted
            // marker.
            private int findNext() {
                int next = i;
                while(next < childNodes.getLength()) {
                    next++;
                    if(childNodes.item(next) instanceof Element) {
                        final Element e = (Element) childNodes.item(next);
                        if(matcher.test(e.getNodeName())) {
                            return next;
                        }
                    }
                }
                return i - 1;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Drains the iterator, calling the closure once for each remaining element.
     */
    default <Elem> void forEach(final Iterator<Elem> iterator, final Closure<Elem> closure) {
        while(iterator.hasNext()) {
            closure.call(iterator.next());
        }
    }

}
