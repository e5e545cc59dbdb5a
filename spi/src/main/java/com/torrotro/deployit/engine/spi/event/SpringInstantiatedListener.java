package com.torrotro.deployit.engine.spi.event;

/**
 * Marker interface for Spring instantiated listeners.
 */
public interface SpringInstantiatedListener {
}
