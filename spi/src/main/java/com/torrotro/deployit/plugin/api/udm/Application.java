package com.torrotro.deployit.plugin.api.udm;

/**
 * An application, whose versions are deployed.
 */
public class Application extends BaseConfigurationItem {
}
