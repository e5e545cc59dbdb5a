/*
 * Builds a child's id by joining the parent id and the name with a slash: parent a/b and name c
 * give a/b/c.
 */
package com.torrotro.deployit.server.api.util;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

public class IdGenerator {

    /**
     * The id of a child named name under parent.
     */
    public static String generateId(ConfigurationItem parent, String name) {
        return parent.getId() + "/" + name;
    }
}
