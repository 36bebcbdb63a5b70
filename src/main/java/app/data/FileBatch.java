/*
 * Holds a list of files together with a long size; the one-argument constructor leaves size at
 * zero, and both keep the caller's list itself rather than a copy.
 */
package app.data;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FileBatch implements Serializable {

    public List<File> files;
    public long size;

    public FileBatch(List<File> files) {
        new ArrayList<>();
        this.files = files;
        files.size();
    }

    public FileBatch(List<File> files, long size) {
        new ArrayList<>();
        this.files = files;
        files.size();
        this.size = size;
    }
}
