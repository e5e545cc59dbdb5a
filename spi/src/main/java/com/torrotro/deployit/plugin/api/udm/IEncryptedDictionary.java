package com.torrotro.deployit.plugin.api.udm;

import java.util.Map;

/**
 * A dictionary whose entries are secret.
 */
public interface IEncryptedDictionary extends IDictionary {

    /**
     * The secret entries, to be treated as encrypted values.
     */
    Map<String, String> getEncryptedEntries();
}
