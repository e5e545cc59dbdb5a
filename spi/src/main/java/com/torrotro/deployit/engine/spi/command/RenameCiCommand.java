/*
 * Holds a request to rename the configuration item with the given id to targetName, along with its
 * type, as a repository command; the constructor sets all three values and they are only read
 * afterwards.
 */
package com.torrotro.deployit.engine.spi.command;

import com.torrotro.deployit.plugin.api.reflect.Type;

public class RenameCiCommand extends RepositoryBaseCommand {

    private String id;
    private String targetName;
    private Type type;

    public RenameCiCommand(final String id, final String targetName, final Type type) {
        this.id = id;
        this.targetName = targetName;
        this.type = type;
    }

    public String getId() {
        return this.id;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public Type getType() {
        return this.type;
    }
}
