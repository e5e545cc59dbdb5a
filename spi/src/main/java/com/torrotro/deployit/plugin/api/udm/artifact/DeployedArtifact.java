/*
 * Records one deployment of a SourceArtifact into a Container. The source, a map from placeholder
 * name to value, and the container are properties, while the file is a plain field. Getters return
 * the stored references and setters replace them, so the placeholder map is shared with whoever
 * set or fetched it.
 */
package com.torrotro.deployit.plugin.api.udm.artifact;

import com.torrotro.deployit.plugin.api.udm.BaseConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.EmbeddedDeployedContainer;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.overthere.OverthereFile;

import java.util.HashMap;
import java.util.Map;

/**
 * A source artifact deployed to a container, with its placeholders' values; its deployable is
 * its source artifact.
 */
public class DeployedArtifact extends BaseConfigurationItem
        implements DerivedArtifact<SourceArtifact>, EmbeddedDeployedContainer<SourceArtifact, Container> {

    /**
     * This field is not marked as a Property, so a Descriptor reading Property fields does not see
     * the file.
     */
    private OverthereFile file;

    @Property
    private SourceArtifact sourceArtifact;

    /**
     * Starts empty rather than null; TypeTest has a post-constructor put into it right after
     * newInstance.
     */
    @Property
    private Map<String, String> placeholders = new HashMap<>();

    @Property
    private Container container;

    @Override
    public OverthereFile getFile() {
        return file;
    }

    @Override
    public void setFile(OverthereFile file) {
        this.file = file;
    }

    @Override
    public SourceArtifact getSourceArtifact() {
        return sourceArtifact;
    }

    @Override
    public void setSourceArtifact(SourceArtifact sourceArtifact) {
        this.sourceArtifact = sourceArtifact;
    }

    @Override
    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    @Override
    public void setPlaceholders(Map<String, String> placeholders) {
        this.placeholders = placeholders;
    }

    @Override
    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }
}
