/*
 * Post-construction hook bound to type udm.DerivedArtifact. It gives each processed configuration
 * item a DerivedArtifactFile that wraps the item, so the item's file is built lazily from its
 * source artifact.
 */
package com.torrotro.deployit.io;

import com.torrotro.deployit.plugin.api.reflect.ConfigurationItemPostConstructor;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.artifact.DerivedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;

@com.torrotro.deployit.plugin.api.reflect.Process(type = "udm.DerivedArtifact")
public class DerivedArtifactPostConstructor implements ConfigurationItemPostConstructor {

    @SuppressWarnings("unchecked")
    @Override
    public void process(ConfigurationItem configurationItem) {
        // The unchecked cast relies on the Process annotation routing only udm.DerivedArtifact
        // items here; any other item would throw ClassCastException.
        DerivedArtifact<? extends SourceArtifact> artifact = (DerivedArtifact<? extends SourceArtifact>) configurationItem;
        artifact.setFile(new DerivedArtifactFile(artifact));
    }
}
