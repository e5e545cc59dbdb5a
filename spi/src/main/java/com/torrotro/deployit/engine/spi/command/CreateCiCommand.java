/*
 * Wraps one configuration item to be created as a repository command; the item reference is stored
 * exactly as passed.
 */
package com.torrotro.deployit.engine.spi.command;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

/**
 * Command used for creating a ConfigurationItem
 */
public class CreateCiCommand extends RepositoryBaseCommand {

	private final ConfigurationItem ci;

	public CreateCiCommand(ConfigurationItem ci) {
		this.ci = ci;
	}

	public ConfigurationItem getCi() {
		return ci;
	}
}
