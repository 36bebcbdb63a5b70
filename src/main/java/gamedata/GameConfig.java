/*
 * Holds the saved game entries. save writes the whole object through GsonPrefs under this class's
 * fully qualified name.
 */
package gamedata;

import android.content.Context;

import java.util.ArrayList;

import app.ui.GsonPrefs;

/**
 * The saved game list, stored by GsonPrefs under this class's name.
 */
public final class GameConfig {
    public ArrayList<GameEntry> entries = new ArrayList<>();

    public final void save(Context context) {
        GsonPrefs.saveObject(context, GameConfig.class.getName(), this);
    }
}
