/*
 * Names, through a TypeName, the new type that a specification defines.
 */
package com.torrotro.xlplatform.synthetic;

/**
 * Specification of a new type.
 */
public interface TypeSpecification {
    TypeName getType();
}
