/*
 * Keeps an environment's ordered dictionary list; the setter stores the given list, so the getter
 * returns that same list, not a copy.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.ArrayList;
import java.util.List;

/**
 * Where applications are deployed; its dictionaries are listed first to last in precedence.
 */
public class Environment extends BaseConfigurationItem {

    @Property
    private List<IDictionary> dictionaries = new ArrayList<>();

    public List<IDictionary> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(List<IDictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }
}
