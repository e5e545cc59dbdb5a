/*
 * Holds key-value entries and two optional restriction sets, and applyTo checks a
 * DictionaryContext against those sets. The map and sets are live fields handed out by reference,
 * so callers change the dictionary through them.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A dictionary that may be restricted to some containers and applications.
 */
public class Dictionary extends BaseConfigurationItem implements IDictionary {

    @Property
    private Map<String, String> entries = new HashMap<>();

    @Property
    private Set<Container> restrictToContainers = new HashSet<>();

    @Property
    private Set<Application> restrictToApplications = new HashSet<>();

    @Override
    public Map<String, String> getEntries() {
        return entries;
    }

    /**
     * The map is kept as given, not copied.
     */
    public void setEntries(Map<String, String> entries) {
        this.entries = entries;
    }

    public Set<Container> getRestrictToContainers() {
        return restrictToContainers;
    }

    public Set<Application> getRestrictToApplications() {
        return restrictToApplications;
    }

    /**
     * Applies unless a restriction that is not empty lacks the context's container or
     * application; an unrestricted dictionary always applies.
     */
    @Override
    public IDictionary applyTo(DictionaryContext context) {
        // With a non-empty set such as {c1}, a context on c2 or with a null container gives null.
        if (!restrictToContainers.isEmpty() && !restrictToContainers.contains(context.getContainer())) {
            return null;
        }
        // Both checks must pass, so a dictionary restricted to application A and container c1
        // applies only where both match.
        if (!restrictToApplications.isEmpty() && !restrictToApplications.contains(context.getApplication())) {
            return null;
        }
        return this;
    }
}
