/*
 * Wraps a list of configuration items to be created in one repository command; the constructor
 * stores the caller's list reference and getCis returns that same list.
 */
package com.torrotro.deployit.engine.spi.command;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

import java.util.List;

/**
 * Command used for creating a number of ConfigurationItems.
 */
public class CreateCisCommand extends RepositoryBaseCommand {

	private final List<ConfigurationItem> cis;

	public CreateCisCommand(List<ConfigurationItem> cis) {
		this.cis = cis;
	}

	public List<ConfigurationItem> getCis() {
		return cis;
	}

}
