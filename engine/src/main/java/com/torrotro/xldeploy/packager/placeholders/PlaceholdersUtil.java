/*
 * Turns a source artifact into the java.io.File that the TrueZIP and java.io code needs, and
 * refuses artifacts whose file is not local.
 */
package com.torrotro.xldeploy.packager.placeholders;

import com.torrotro.deployit.plugin.api.udm.artifact.SourceArtifact;
import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.local.LocalFile;

import java.io.File;

public class PlaceholdersUtil {

    public static class SourceArtifactUtil {

        private final SourceArtifact artifact;

        public SourceArtifactUtil(SourceArtifact artifact) {
            this.artifact = artifact;
        }

        /**
         * The file behind the artifact's file, which must be a LocalFile.
         */
        public File toLocalFile() {
            OverthereFile file = artifact.getFile();
            if (file instanceof LocalFile) {
                return ((LocalFile) file).getFile();
            }
            // A null file also ends up here, since instanceof is false for null; the message then
            // shows null.
            throw new IllegalStateException(String.format("The file [%s] of artifact [%s] is not a local file", file, artifact.getId()));
        }
    }
}
