package app.data;

import java.io.File;

public final class CacheEntry {
    public int iconId;
    public int titleId;
    public File file;

    /**
     * Leaves iconId and titleId at zero and file null.
     */
    public CacheEntry() {}

    public CacheEntry(int iconId, int titleId, File file)
    {
        this.iconId = iconId;
        this.titleId = titleId;
        this.file = file;
    }
}
