/*
 * Base for audit events about configuration items. It keeps the affected items and optional SCM
 * traceability data alongside the component and message that AuditableDeployitEvent handles. Its
 * static format helpers render items as type[id] text, so subclasses can build their message
 * before passing it to super.
 */
package com.torrotro.deployit.engine.spi.event;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.xlplatform.coc.dto.SCMTraceabilityData;

import java.util.ArrayList;
import java.util.List;

public abstract class CiBaseEvent extends AuditableDeployitEvent {

    /**
     * Stays null unless the four-argument constructor supplies a value.
     */
    private SCMTraceabilityData scmTraceabilityData;

    /**
     * Starts as an empty list, so events made with the two-argument constructor have an empty item
     * list; the other constructors replace it with the caller's list.
     */
    private List<ConfigurationItem> cis = new ArrayList<>();

    /**
     * Create an event for the audit trail.
     */
    public CiBaseEvent(final String component, final String message) {
        super(component, message);
    }

    public CiBaseEvent(final String component, final String message, final List<ConfigurationItem> cis, final SCMTraceabilityData scmTraceabilityData) {
        super(component, message);
        this.cis = cis;
        this.scmTraceabilityData = scmTraceabilityData;
    }

    public CiBaseEvent(final String component, final String message, final List<ConfigurationItem> cis) {
        // Delegates with null traceability data, so getSCMTraceabilityData returns null for events
        // built this way.
        this(component, message, cis, null);
    }

    /**
     * Appends one space after every item, so two items give "typeA[idA] typeB[idB] " with a
     * trailing space; no items give an empty string.
     */
    protected static String format(ConfigurationItem... cis) {
        final StringBuilder sb = new StringBuilder();
        for (ConfigurationItem ci : cis) {
            sb.append(format(ci));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * List form of the varargs helper above, producing the same text.
     */
    protected static String format(List<ConfigurationItem> cis) {
        final StringBuilder sb = new StringBuilder();
        for (ConfigurationItem ci : cis) {
            sb.append(format(ci));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Reads the item's type and id, so ci must not be null.
     */
    protected static String format(ConfigurationItem ci) {
        StringBuilder sb = new StringBuilder();
        sb.append(ci.getType());
        sb.append("[");
        sb.append(ci.getId());
        sb.append("]");
        return sb.toString();
    }

    public List<ConfigurationItem> getCis() {
        return cis;
    }

    public SCMTraceabilityData getSCMTraceabilityData() {
        return scmTraceabilityData;
    }

}
