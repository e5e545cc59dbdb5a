/*
 * Names, through a TypeName, the existing type that a modification applies to.
 */
package com.torrotro.xlplatform.synthetic;

/**
 * Specification of a change to an existing type.
 */
public interface TypeModificationSpecification {
    TypeName getType();
}
