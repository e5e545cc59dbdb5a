/*
 * Keeps the TypeName of a type or type-modification element so that getType can return it.
 */
package com.torrotro.xlplatform.synthetic.xml;

import com.torrotro.xlplatform.synthetic.TypeName;

import org.w3c.dom.Element;

/**
 * Common part of the type and type-modification elements: the required type attribute, read at
 * construction.
 */
public class XmlBaseTypeSpecification extends XmlElement {
    private final TypeName type;

    public XmlBaseTypeSpecification(final Element element) {
        super(element);
        // The attribute is read after super(element) has run, and the result stays fixed for the
        // object's life.
        this.type = getRequiredTypeAttribute(element, "type");
    }

    public TypeName getType() {
        return type;
    }
}
