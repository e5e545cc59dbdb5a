/*
 * Holds the one shared StreamerFactory, built from a fixed list of text file extensions.
 */
package com.torrotro.deployit.util;

import com.torrotro.xldeploy.packager.io.StreamerFactory;

import java.util.regex.Pattern;

public class StreamFactoryUtil {

    /**
     * Names of the files whose placeholders are scanned and replaced; all others are binary.
     */
    private static final Pattern TEXT_FILE_NAMES =
            Pattern.compile(".+\\.(txt|properties|xml|json|yaml|yml|conf|cfg|ini|sh|bat|cmd|sql|html|htm|js|css|md|csv)");

    /**
     * The whole name must match and case counts: a.txt is text, while a.TXT, a.txt.bak and a bare
     * .txt are not.
     */
    private static final StreamerFactory STREAM_FACTORY = new StreamerFactory(TEXT_FILE_NAMES);

    public static StreamerFactory fetchStreamFactory() {
        return STREAM_FACTORY;
    }
}
