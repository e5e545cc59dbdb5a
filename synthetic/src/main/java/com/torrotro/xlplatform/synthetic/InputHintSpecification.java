/*
 * Lists the validation rules that make up one input hint of a property.
 */
package com.torrotro.xlplatform.synthetic;

import java.util.List;

public interface InputHintSpecification {
    List<ValidationRuleSpecification> getValidationRules();
}
