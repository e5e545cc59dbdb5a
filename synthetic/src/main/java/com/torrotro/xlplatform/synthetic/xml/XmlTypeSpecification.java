/*
 * Turns a type element into a TypeSpecification by reusing the base class's element handling and
 * type attribute, adding nothing of its own.
 */
package com.torrotro.xlplatform.synthetic.xml;

import com.torrotro.xlplatform.synthetic.TypeSpecification;

import org.w3c.dom.Element;

/**
 * Synthetic specification of a new {@code Type}, read from a type element.
 */
public class XmlTypeSpecification extends XmlBaseTypeSpecification implements TypeSpecification {

    public XmlTypeSpecification(final Element element) {
        super(element);
    }
}
