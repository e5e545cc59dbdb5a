/*
 * Loads the version and build timestamp from a classpath properties resource, using "0.0" and
 * "UNKNOWN_DATE" when the resource is missing or cannot be read. The shared instance is built
 * lazily by the synchronized getReleaseInfo, which reads the default resource once. The public
 * constructor reads whatever resource path it is given, on each call.
 */
package com.torrotro.deployit;

import com.torrotro.deployit.booter.local.utils.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReleaseInfo {

    private static final String UNKNOWN_VERSION = "0.0";

    private static final String UNKNOWN_DATE = "UNKNOWN_DATE";

    private String version;

    private String date;

    private static ReleaseInfo instance;

    private ReleaseInfo() {
        this("com/torrotro/deployit/release.properties");
    }

    public ReleaseInfo(String resource) {
        try {
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
            // A missing resource gives a null stream rather than an exception, so both fields take
            // the fallback values.
            if (in == null) {
                unknown();
            } else {
                try {
                    Properties p = new Properties();
                    p.load(in);
                    // Each key falls back on its own: a file with only a version key yields that
                    // version and "UNKNOWN_DATE".
                    version = p.getProperty("version", UNKNOWN_VERSION);
                    date = p.getProperty("timestamp", UNKNOWN_DATE);
                } finally {
                    Closeables.closeQuietly(in);
                }
            }
        } catch (IOException exc) {
            unknown();
        }
    }

    private void unknown() {
        version = UNKNOWN_VERSION;
        date = UNKNOWN_DATE;
    }

    public String getVersion() {
        return version;
    }

    public String getDate() {
        return date;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ReleaseInfo getReleaseInfo() {
        if (instance == null) {
            instance = new ReleaseInfo();
        }
        return instance;
    }
}
