/*
 * Describes a folder by order value and name, with its own list of shelf items that starts empty
 * for each instance.
 */
package app.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class FolderEntry implements Serializable {
    public int order;
    public String name = "";
    public ArrayList<ShelfItem> items = new ArrayList<>();

    public FolderEntry(int order, String name)
    {
        this.order = order; this.name = name;
    }
}
