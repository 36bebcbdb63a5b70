/*
 * Pairs a file with a Boolean enabled flag, which starts true for every new entry.
 */
package app.data;

import java.io.File;
import java.io.Serializable;

public final class FileEntry implements Serializable {
    public File file;
    public Boolean enabled = true;

    public FileEntry(File file)
    {
        this.file = file;
    }
}
