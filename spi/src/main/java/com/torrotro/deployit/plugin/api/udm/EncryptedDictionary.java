/*
 * Exposes the plain entries through getEncryptedEntries, wrapping each value in an
 * EncryptedStringValue inside a new MapStringStringView.
 */
package com.torrotro.deployit.plugin.api.udm;

import com.torrotro.deployit.core.EncryptedStringValue;
import com.torrotro.deployit.core.MapStringStringView;

import java.util.Map;

/**
 * A dictionary whose entries are all secret.
 */
public class EncryptedDictionary extends Dictionary implements IEncryptedDictionary {

    /**
     * The entries, each as an EncryptedStringValue.
     */
    @Override
    public Map<String, String> getEncryptedEntries() {
        MapStringStringView encrypted = new MapStringStringView();
        // The view is rebuilt from getEntries on every call, so later changes to the entries show
        // only in later calls.
        getEntries().forEach((key, value) -> encrypted.put(key, new EncryptedStringValue(value)));
        return encrypted;
    }
}
