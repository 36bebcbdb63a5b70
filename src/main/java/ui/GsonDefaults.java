package ui;

import com.google.gson.reflect.TypeToken;

import gamedata.GameConfig;

/**
 * Gson type token for GameConfig, used by ActivityGameBooster to restore the saved game list.
 */
public class GsonDefaults extends TypeToken<GameConfig> {
}
