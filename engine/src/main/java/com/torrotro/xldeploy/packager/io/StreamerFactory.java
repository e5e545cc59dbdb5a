/*
 * Sorts file and entry names for placeholder handling. Text detection uses the given pattern;
 * archive detection is left to TFiles.
 */
package com.torrotro.xldeploy.packager.io;

import com.torrotro.deployit.util.TFiles;

import java.util.regex.Pattern;

/**
 * Tells the text files, whose placeholders count, from binary files and archives, by file name.
 */
public class StreamerFactory {

    private final Pattern textFileNames;

    public StreamerFactory(Pattern textFileNames) {
        this.textFileNames = textFileNames;
    }

    public boolean isTextFile(String name) {
        // Uses matches and not find, so the pattern must cover the whole name.
        return textFileNames.matcher(name).matches();
    }

    public boolean isArchive(String name) {
        return TFiles.isArchive(name);
    }
}
