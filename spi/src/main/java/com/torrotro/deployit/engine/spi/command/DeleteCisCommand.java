package com.torrotro.deployit.engine.spi.command;

import java.util.List;

/**
 * Command used for deleting a list of ConfigurationItems
 */
public class DeleteCisCommand extends RepositoryBaseCommand {

	private final List<String> cis;

	/**
	 * Stores the caller's list of ids as given, without copying.
	 */
	public DeleteCisCommand(List<String> cis) {
		this.cis = cis;
	}

	public List<String> getCis() {
		return cis;
	}

}
