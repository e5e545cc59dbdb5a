package com.torrotro.deployit.plugin.api.udm;

/**
 * Something that deployed items are put in, such as a host or a server.
 */
public class Container extends BaseConfigurationItem {
}
