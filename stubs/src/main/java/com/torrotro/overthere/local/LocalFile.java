// Stand-in for the local file of the remote-file library: every file operation over java.io.File.
package com.torrotro.overthere.local;

import com.torrotro.overthere.OverthereConnection;
import com.torrotro.overthere.OverthereFile;
import com.torrotro.overthere.util.OverthereUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A file on this machine.
 */
public class LocalFile implements OverthereFile, Serializable {

    private final LocalConnection connection;

    private final File file;

    public LocalFile(LocalConnection connection, File file) {
        this.connection = connection;
        this.file = file;
    }

    public static LocalFile valueOf(File file) {
        return new LocalFile(new LocalConnection(), file);
    }

    public File getFile() {
        return file;
    }

    @Override
    public OverthereConnection getConnection() {
        return connection;
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public OverthereFile getParentFile() {
        File parent = file.getParentFile();
        return parent == null ? null : new LocalFile(connection, parent);
    }

    @Override
    public OverthereFile getFile(String child) {
        return new LocalFile(connection, new File(file, child));
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean canRead() {
        return file.canRead();
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public boolean canExecute() {
        return file.canExecute();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isHidden() {
        return file.isHidden();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            // Failures surface as UncheckedIOException throughout this stub, whereas the library's
            // LocalFile throws its own RuntimeIOException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setExecutable(boolean executable) {
        file.setExecutable(executable);
    }

    @Override
    public void delete() {
        if (!file.delete()) {
            throw new UncheckedIOException(new IOException("Cannot delete " + file));
        }
    }

    @Override
    public void deleteRecursively() {
        for (OverthereFile child : listFiles()) {
            child.deleteRecursively();
        }
        delete();
    }

    /**
     * Empty for a plain file.
     */
    @Override
    public List<OverthereFile> listFiles() {
        List<OverthereFile> children = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                children.add(new LocalFile(connection, child));
            }
        }
        return children;
    }

    @Override
    public void mkdir() {
        // mkdir and mkdirs ignore a false result from java.io.File here, unlike the library, which
        // throws RuntimeIOException when a directory cannot be made.
        file.mkdir();
    }

    @Override
    public void mkdirs() {
        file.mkdirs();
    }

    @Override
    public void renameTo(OverthereFile dest) {
        if (!file.renameTo(((LocalFile) dest).getFile())) {
            throw new UncheckedIOException(new IOException("Cannot rename " + file + " to " + dest));
        }
    }

    @Override
    public void copyTo(OverthereFile dest) {
        if (isDirectory()) {
            dest.mkdirs();
            for (OverthereFile child : listFiles()) {
                child.copyTo(dest.getFile(child.getName()));
            }
        } else {
            try (InputStream in = getInputStream(); OutputStream out = dest.getOutputStream()) {
                OverthereUtils.write(in, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
