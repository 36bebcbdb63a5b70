package core;

import com.google.gson.reflect.TypeToken;

import app.ui.AppState;

/**
 * Gson type token for AppState, used by App to restore the stored state.
 */
public class DefaultAppStateFactory extends TypeToken<AppState> {
}
