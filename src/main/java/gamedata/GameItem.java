/*
 * Pairs a stored GameEntry with data used only for display. The icon, label, file and selection
 * flag live here, not in the saved entry.
 */
package gamedata;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A row of the game or apps tab: the entry with its icon, label and apk file.
 */
public final class GameItem {
    /**
     * GameConfig saves the entry object, so changes made through it are the ones written on the
     * next save.
     */
    public GameEntry entry;
    public Drawable icon;
    public String label;
    public File file;
    public Boolean selected = false;

    public GameItem(GameEntry entry, Drawable icon, String label) {
        this.entry = entry;
        this.icon = icon;
        this.label = label;
    }
}
