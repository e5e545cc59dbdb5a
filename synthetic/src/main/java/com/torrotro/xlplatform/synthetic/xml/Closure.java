/*
 * Single-method callback that receives one element, as used by XmlOperations.forEach.
 */
package com.torrotro.xlplatform.synthetic.xml;

public interface Closure<Elem> {
    void call(Elem element);
}
