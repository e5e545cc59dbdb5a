/*
 * Abstract OverthereFile in which every operation forwards to the file returned by getLazyFile,
 * which subclasses create on demand. As a result, the first call to almost any method may trigger
 * that creation. Subclasses also report whether the file can be resolved and whether it already
 * has been, and they supply the raw stream.
 */
package com.torrotro.deployit.io;

import com.torrotro.overthere.OverthereConnection;
import com.torrotro.overthere.OverthereFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Facade for an {@link com.torrotro.overthere.OverthereFile} that delegates to a lazily-created {@link
 * com.torrotro.overthere.OverthereFile} obtained via {@link #getLazyFile()}
 */
public abstract class ArtifactFile implements OverthereFile {

    /**
     * Key name for a copy strategy entry in a config map; nothing in this class reads it.
     */
    public static final String ARTIFACTFILE_COPYSTRATEGY_KEY = "ARTIFACTFILE_COPYSTRATEGY";


    /** Returns the raw stream of the file */
    public abstract InputStream getRawStream();

    /**
     * Called by every forwarded operation, so implementations should return the same file after
     * the first creation rather than rebuild it each time.
     */
    protected abstract OverthereFile getLazyFile();

    /**
     * Tells whether the file can be produced, while isResolved tells whether it has already been
     * produced.
     */
    public abstract boolean isResolvable();

    public abstract boolean isResolved();

    @Override
    public OverthereConnection getConnection() {
        return getLazyFile().getConnection();
    }

    @Override
    public String getPath() {
        return getLazyFile().getPath();
    }

    @Override
    public String getName() {
        return getLazyFile().getName();
    }

    @Override
    public OverthereFile getParentFile() {
        return getLazyFile().getParentFile();
    }

    @Override
    public OverthereFile getFile(String child) {
        return getLazyFile().getFile(child);
    }

    @Override
    public boolean exists() {
        return getLazyFile().exists();
    }

    @Override
    public boolean canRead() {
        return getLazyFile().canRead();
    }

    @Override
    public boolean canWrite() {
        return getLazyFile().canWrite();
    }

    @Override
    public boolean canExecute() {
        return getLazyFile().canExecute();
    }

    @Override
    public boolean isFile() {
        return getLazyFile().isFile();
    }

    @Override
    public boolean isDirectory() {
        return getLazyFile().isDirectory();
    }

    @Override
    public boolean isHidden() {
        return getLazyFile().isHidden();
    }

    @Override
    public long lastModified() {
        return getLazyFile().lastModified();
    }

    @Override
    public long length() {
        return getLazyFile().length();
    }

    /**
     * Reads the lazy file, not getRawStream; a subclass may make the two differ, as
     * DerivedArtifactFile does by refusing the raw stream.
     */
    @Override
    public InputStream getInputStream() {
        return getLazyFile().getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return getLazyFile().getOutputStream();
    }

    @Override
    public void setExecutable(boolean executable) {
        getLazyFile().setExecutable(executable);
    }

    @Override
    public void delete() {
        getLazyFile().delete();
    }

    @Override
    public void deleteRecursively() {
        getLazyFile().deleteRecursively();
    }

    @Override
    public List<OverthereFile> listFiles() {
        return getLazyFile().listFiles();
    }

    @Override
    public void mkdir() {
        getLazyFile().mkdir();
    }

    @Override
    public void mkdirs() {
        getLazyFile().mkdirs();
    }

    @Override
    public void renameTo(OverthereFile dest) {
        getLazyFile().renameTo(dest);
    }

    @Override
    public void copyTo(OverthereFile dest) {
        getLazyFile().copyTo(dest);
    }

    /**
     * Only subclasses that override this method, such as DerivedArtifactFile, pass the config map
     * on.
     */
    public void copyToWithConfig(OverthereFile dest, Map<String, String> config) {
        // default behavior at the moment is to do nothing with config
        getLazyFile().copyTo(dest);
    }

}
