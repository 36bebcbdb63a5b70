/*
 * Stores objects as JSON strings in the app's private preferences file, which is named after the
 * package. loadObject takes a TypeToken so that generic types are read back with their type
 * arguments.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public final class GsonPrefs {

    public static void saveObject(Context appContext, String key, Object obj) {
        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        // Serializes with the runtime class, so subclass fields are written as well.
        prefs.edit().putString(key, new Gson().toJson(obj, obj.getClass())).apply();
    }

    public static <T> T loadObject(Context appContext, String key, TypeToken<T> type) {

        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        // A missing key gives null, and Gson then returns null.
        String json = prefs.getString(key, null);
        return new Gson().fromJson(json, type.getType());
    }
}
