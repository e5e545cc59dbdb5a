/*
 * Represents an update of one configuration item as a repository command, pairing its previous and
 * new state in an Update.
 */
package com.torrotro.deployit.engine.spi.command;

import com.torrotro.deployit.engine.spi.command.util.Update;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

/**
 * Command used for updating a ConfigurationItem
 */
final public class UpdateCiCommand extends RepositoryBaseCommand {

	private final Update update;

	public UpdateCiCommand(ConfigurationItem previous, ConfigurationItem ci) {
		// Order matters: previous becomes the Update's previousCi and ci becomes its newCi.
		this.update = new Update(previous, ci);
	}

	public Update getUpdate() {
		return update;
	}
}
