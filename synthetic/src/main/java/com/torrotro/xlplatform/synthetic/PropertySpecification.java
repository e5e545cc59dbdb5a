/*
 * Reads one property of a synthetic type. It has a plain name, single-valued attributes wrapped in
 * Optional, and aliases, enum values and input hints as bare collections without Optional.
 */
package com.torrotro.xlplatform.synthetic;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Specification of a property of a type; an empty Optional means the specification does not say.
 */
public interface PropertySpecification {
    String getName();

    Optional<String> getKind();

    Optional<String> getCategory();

    Optional<Boolean> getRequired();

    Optional<Boolean> getPassword();

    Optional<Boolean> getAsContainment();

    Optional<Boolean> getNested();

    Optional<String> getSize();

    Optional<String> getDefault();

    Optional<Boolean> getHidden();

    Optional<Boolean> getInspectionProperty();

    Set<String> getAliases();

    Optional<Boolean> getTransient();

    Optional<String> getCandidateValuesFilter();

    Optional<Boolean> getReadOnly();

    Optional<String> getEnumClass();

    List<String> getEnumValues();

    Optional<String> getReferencedType();

    /**
     * Each hint in turn lists ValidationRuleSpecification entries, so one property can carry
     * several hints, each with several rules.
     */
    List<InputHintSpecification> getInputHints();
}
