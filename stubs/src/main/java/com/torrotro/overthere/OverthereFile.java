// Stand-in for the file type of the remote-file library, of which only the local part is needed
// here.
package com.torrotro.overthere;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A file or folder on the host of a connection.
 */
public interface OverthereFile {

    OverthereConnection getConnection();

    String getPath();

    String getName();

    OverthereFile getParentFile();

    OverthereFile getFile(String child);

    boolean exists();

    boolean canRead();

    boolean canWrite();

    boolean canExecute();

    boolean isFile();

    boolean isDirectory();

    boolean isHidden();

    long lastModified();

    long length();

    InputStream getInputStream();

    OutputStream getOutputStream();

    void setExecutable(boolean executable);

    void delete();

    void deleteRecursively();

    List<OverthereFile> listFiles();

    void mkdir();

    void mkdirs();

    void renameTo(OverthereFile dest);

    /**
     * Copies this file, or this folder with all it holds, to the destination.
     */
    void copyTo(OverthereFile dest);
}
