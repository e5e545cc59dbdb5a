/*
 * Gives concrete items the shared state that ConfigurationItem asks for. That is an id, a name cut
 * from the id's last segment, a type taken from the runtime class, and a live list of validation
 * messages that callers add to directly.
 */
package com.torrotro.deployit.plugin.api.udm;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the concrete items; its type is taken from its class.
 */
public abstract class BaseConfigurationItem implements ConfigurationItem, Serializable {

    private String id;

    private List<ValidationMessage> validationMessages = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null while there is no id.
     */
    @Override
    public String getName() {
        // lastIndexOf gives -1 when there is no '/', so "d1" yields "d1" and "Environments/d1"
        // yields "d1". A trailing slash yields an empty name.
        return id == null ? null : id.substring(id.lastIndexOf('/') + 1);
    }

    @Override
    public Type getType() {
        // Uses the runtime class, so a Dictionary reports the udm.Dictionary type rather than this
        // base class's type.
        return Type.valueOf(getClass());
    }

    @Override
    public List<ValidationMessage> get$validationMessages() {
        return validationMessages;
    }
}
