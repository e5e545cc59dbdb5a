/*
 * Dry-run template context for collecting placeholder names.
 */
package com.torrotro.deployit.service.replacement;

import java.util.HashMap;

/**
 * A template context that holds every name: each lookup records the name and finds an empty
 * value, so the key set ends up as the names the template uses.
 */
class ScanningMap extends HashMap<String, Object> {

    @Override
    public Object get(Object key) {
        // Keys are cast to String, so a key of another type throws ClassCastException.
        put((String) key, "");
        return "";
    }

    @Override
    public boolean containsKey(Object key) {
        // Reports every name as present, so no name is treated as missing.
        return true;
    }
}
