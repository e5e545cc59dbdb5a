/*
 * Declares the hook Descriptor.newInstance calls, on a fresh instance of the implementing class,
 * for each item it creates.
 */
package com.torrotro.deployit.plugin.api.reflect;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

/**
 * Finishes a configuration item that Descriptor.newInstance has just created; the class needs a
 * public no-arg constructor and a {@link Process} annotation.
 */
public interface ConfigurationItemPostConstructor {

    void process(ConfigurationItem configurationItem);
}
