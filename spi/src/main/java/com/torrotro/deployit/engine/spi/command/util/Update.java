package com.torrotro.deployit.engine.spi.command.util;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

/**
 * Holds the previous and the new state of a ConfigurationItem in an update operation
 */
public class Update {
	private final ConfigurationItem previousCi;
	private final ConfigurationItem newCi;

	/**
	 * Both arguments share a type, so the compiler cannot catch them being passed in the wrong
	 * order.
	 */
	public Update(ConfigurationItem previousCi, ConfigurationItem newCi) {
		this.previousCi = previousCi;
		this.newCi = newCi;
	}

	public ConfigurationItem getPreviousCi() {
		return previousCi;
	}

	public ConfigurationItem getNewCi() {
		return newCi;
	}
}
