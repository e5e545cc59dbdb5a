package com.torrotro.deployit.engine.spi.command;

/**
 * Base of the commands that change the repository.
 */
public abstract class RepositoryBaseCommand {
}
