/*
 * Ties a deployed item to the container holding it, typed by C.
 */
package com.torrotro.deployit.plugin.api.udm;

/**
 * A deployed item: a deployable put in a container.
 *
 * @param <D> the type of the deployable
 * @param <C> the type of the container
 */
public interface EmbeddedDeployedContainer<D, C extends ConfigurationItem> extends ConfigurationItem {

    C getContainer();
}
