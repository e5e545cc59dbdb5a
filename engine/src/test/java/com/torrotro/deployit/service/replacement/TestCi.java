/*
 * A configuration item with one property of each kind the replacement code treats differently:
 * string, set, list, map, boolean and CI reference. pd fetches a property's descriptor by field
 * name through TestCi's Type; the dictionary and scanner tests pass it to resolve and
 * hasPlaceholders.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.BaseConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Property;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A CI with one property of each kind the replacement jobs tell apart. */
class TestCi extends BaseConfigurationItem {
    /**
     * Each field name is also the name passed to pd.
     */
    @Property String s;
    @Property Set<String> set;
    @Property List<String> list;
    @Property Map<String, String> map;
    @Property boolean flag;
    @Property Container ci;

    static PropertyDescriptor pd(String name) {
        return Type.valueOf(TestCi.class).getDescriptor().getPropertyDescriptor(name);
    }
}
