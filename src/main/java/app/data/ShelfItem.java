package app.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * The title-only constructor leaves icon and label null; new items start visible and unselected,
 * with both sizes zero.
 */
public final class ShelfItem implements Serializable {

    public ShelfItem(String title)
    {
        this.title = title;
    }

    public ShelfItem(String title, Drawable icon, String label)
    {
        this.title = title;
        this.icon = icon;
        this.label = label;
    }

    public String title;
    public transient Drawable icon;
    public String label;
    public Boolean selected = false;
    public Boolean visible = true;
    public long memoryBytes;
    public long junkBytes;
}
