package com.torrotro.xlplatform.synthetic.xml;

import com.torrotro.xlplatform.synthetic.TypeModificationSpecification;

import org.w3c.dom.Element;

/**
 * Synthetic specification for modifying existing {@code Type} within the metadata.
 *
 */
public class XmlTypeModificationSpecification extends XmlBaseTypeSpecification implements TypeModificationSpecification {

    /**
     * Adds no parsing of its own; the type-modification element is read by
     * XmlBaseTypeSpecification.
     */
    public XmlTypeModificationSpecification(final Element element) {
        super(element);
    }
}
