package com.torrotro.deployit.engine.spi.command;

/**
 * Command used for deleting a ConfigurationItem
 */
public class DeleteCiCommand extends RepositoryBaseCommand {

	private final String ciId;

	/**
	 * Only the id is carried, not the item itself.
	 */
	public DeleteCiCommand(String ciId) {
		this.ciId = ciId;
	}

	public String getCiId() {
		return ciId;
	}
}
