/*
 * Defines the contract every repository item keeps: a settable path id, a name derived from it, a
 * Type, and a list of validation messages that validation fills.
 */
package com.torrotro.deployit.plugin.api.udm;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;

import java.util.List;

/**
 * An item of the repository, known by its id, a path such as "Environments/dev/d1".
 */
public interface ConfigurationItem {

    String getId();

    void setId(String id);

    /**
     * The last segment of the id: "d1" for "Environments/dev/d1".
     */
    String getName();

    Type getType();

    /**
     * The messages of failed validations; the list can be changed.
     */
    List<ValidationMessage> get$validationMessages();
}
