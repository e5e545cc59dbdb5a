/*
 * Holds a request to copy the configuration item with the given id to targetId, along with its
 * type, as a repository command; the constructor sets all three values and they are only read
 * afterwards.
 */
package com.torrotro.deployit.engine.spi.command;

import com.torrotro.deployit.plugin.api.reflect.Type;

public class CopyCiCommand extends RepositoryBaseCommand {

    private String id;
    private String targetId;
    private Type type;

    public CopyCiCommand(final String id, final String targetId, final Type type) {
        this.id = id;
        this.targetId = targetId;
        this.type = type;
    }

    public String getId() {
        return this.id;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public Type getType() {
        return this.type;
    }
}
