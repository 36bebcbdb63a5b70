package app.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * The package-only constructor leaves icon and label null; new items start visible and unselected,
 * with both sizes zero.
 */
public final class ShelfItem implements Serializable {

    public ShelfItem(String packageName)
    {
        this.packageName = packageName;
    }

    public ShelfItem(String packageName, Drawable icon, String label)
    {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
    }

    public String packageName;
    public transient Drawable icon;
    public String label;
    public Boolean selected = false;
    public Boolean visible = true;
    public long memoryBytes;
    public long junkBytes;
}
