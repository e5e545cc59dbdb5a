/*
 * Adds to a configuration item the OverthereFile that holds its content, both readable and
 * replaceable.
 */
package com.torrotro.deployit.plugin.api.udm.artifact;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.overthere.OverthereFile;

/**
 * A configuration item backed by a file or folder.
 */
public interface Artifact extends ConfigurationItem {

    OverthereFile getFile();

    void setFile(OverthereFile file);
}
