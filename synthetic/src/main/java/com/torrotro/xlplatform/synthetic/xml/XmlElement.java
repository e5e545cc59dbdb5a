/*
 * Holds a DOM element so that subclasses can read it through the inherited XmlOperations helpers.
 */
package com.torrotro.xlplatform.synthetic.xml;

import org.w3c.dom.Element;

public class XmlElement implements XmlOperations {
    protected final Element element;

    public XmlElement(final Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
