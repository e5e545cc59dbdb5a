/*
 * Entry point that moves an artifact's local file onto an Overthere target through
 * LocalFile.copyTo.
 */
package com.torrotro.deployit.io.copy;

import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.local.LocalFile;

import java.util.Map;

/**
 * Copies the file of an artifact to its target.
 */
public class ArtifactCopier {

    /**
     * Copies the file, or the folder with all it holds, to the target. The config is not read.
     */
    public static void copyWithConfig(LocalFile source, OverthereFile target, Map<String, String> config) {
        // Whatever copyTo throws reaches the caller unchanged.
        source.copyTo(target);
    }
}
