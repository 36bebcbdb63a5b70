package app.data;

import java.io.File;

public final class CacheEntry {
    public int width;
    public int height;
    public File file;

    /**
     * Leaves width and height at zero and file null.
     */
    public CacheEntry() {}

    public CacheEntry(int width, int height, File file)
    {
        this.width = width;
        this.height = height;
        this.file = file;
    }
}
