/*
 * Gives a validation rule as a type string plus the string properties that configure it.
 */
package com.torrotro.xlplatform.synthetic;

import java.util.Map;

public interface ValidationRuleSpecification {
    String getType();

    Map<String, String> getProperties();
}
