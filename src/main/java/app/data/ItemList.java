/*
 * Wraps a list of shelf items in a serializable holder, keeping the caller's list itself rather
 * than a copy.
 */
package app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ItemList implements Serializable {

    public List<ShelfItem> items;

    public ItemList(List<ShelfItem> items)
    {
        new ArrayList<>();
        this.items = items;
    }
}
