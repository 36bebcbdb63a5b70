package app.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * The title-only constructor leaves icon and path null; new items start visible and unselected,
 * with both timestamps zero.
 */
public final class ShelfItem implements Serializable {

    public ShelfItem(String title)
    {
        this.title = title;
    }

    public ShelfItem(String title, Drawable icon, String path)
    {
        this.title = title;
        this.icon = icon;
        this.path = path;
    }

    public String title;
    public transient Drawable icon;
    public String path;
    public Boolean selected = false;
    public Boolean visible = true;
    public long createdTime;
    public long modifiedTime;
}
