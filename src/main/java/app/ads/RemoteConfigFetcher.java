/*
 * Completion listener on the task built from remote config defaults. When the follow-up task from
 * configClient.a() completes, it reads the JSON string stored under "KEY_CONFIG", maps its keys
 * onto a ViewerSettings instance and hands that to the ConfigCallback. Each optX call supplies a
 * default when a key is missing or has the wrong type. With the "{}" default that
 * RemoteConfigLoader registers, showHints is true, compressed is false, minSdkVersion is 1,
 * timeoutMillis is 5, lastRunTime is -1 and recentFiles is empty.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.ViewerSettings;

public final class RemoteConfigFetcher implements OnCompleteListener<Void> {
    public final s3.b_2 configClient;

    public final String configKey;

    public final RemoteConfigLoader.ConfigCallback callback;

    @Override
    public final void onComplete(@NonNull final Task<Void> task) {
        configClient.a().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(@NonNull final Task<Boolean> task) {
                // The success flag is not checked, so whatever value the client returns for the
                // key is parsed either way.
                task.isSuccessful();
                configClient.b(configKey);
                String configJson = configClient.b(configKey);
                ViewerSettings settings = new ViewerSettings();
                JSONObject object;
                try {
                    object = new JSONObject(configJson);
                    settings.showHints = object.optBoolean("USE_ADMOB", true);
                    settings.fullscreen = object.optBoolean("AD_APP_OPEN", true);
                    settings.nightMode = object.optBoolean("IS_WORK_MANAGER", true);
                    settings.fontName = object.optString("UPDATE_NEW_APP_ID", "");
                    settings.compressed = object.optBoolean("UPDATE_APP", false);
                    settings.rememberPosition = object.optBoolean("REQUIRED_UPDATE_APP", false);
                    settings.minSdkVersion = object.optInt("BLOCKING_BEFORE_VERSION_CODE", 1);
                    settings.doubleTapZoom = object.optBoolean("AD_INTERSTITIAL", true);
                    settings.animate = object.optBoolean("AD_BANNER", true);
                    settings.timeoutMillis = object.optInt("NOTIFICATIONS_LIMIT", 5);
                    object.optBoolean("FIRST_START_SCAN", false);
                    settings.autoRotate = object.optBoolean("VISIBLE_BILLING", false);
                    settings.showToolbar = object.optBoolean("NOTIFICATIONS_ENABLED", true);
                    settings.showPageNumber = object.optBoolean("CONTROL_PANEL_ENABLED", true);
                    settings.keepScreenOn = object.optBoolean("NOTIFICATION_DIALOG_CANCEL", true);
                    settings.lastRunTime = object.optLong("NOTIFICATION_FULL_SCREEN_HOURS_INTERVAL_LIMIT", -1L);
                } catch (final Exception e) {
                    e.toString();
                    callback.onConfig(settings);
                    return;
                }
                try {
                    // The list is created before the array is read. A missing "LIST_AD_ID_BAN"
                    // makes optJSONArray return null, and the resulting exception is swallowed,
                    // leaving the list empty instead of null.
                    settings.recentFiles = new ArrayList<>();
                    JSONArray array = object.optJSONArray("LIST_AD_ID_BAN");
                    for (int i = 0; i < array.length(); i++) {
                        settings.recentFiles.add(array.optString(i));
                    }
                } catch (final Exception e) {
                }
                // The callback is reached exactly once per completion, either here or in the
                // parse-failure branch above.
                callback.onConfig(settings);
            }
        });
        // The failure listener is attached to a second call of configClient.a(). It only converts
        // the exception to a string and neither logs nor notifies the callback.
        configClient.a().addOnFailureListener(new LoggingFailureListener());
    }

    public RemoteConfigFetcher(final s3.b_2 configClient, final RemoteConfigLoader.ConfigCallback callback) {
        this.configClient = configClient;
        // Fixed key, and the same key RemoteConfigLoader gives the "{}" default.
        this.configKey = "KEY_CONFIG";
        this.callback = callback;
    }

    public static final class LoggingFailureListener implements OnFailureListener {

        @Override
        public void onFailure(@NonNull final Exception e) {
            Objects.toString(e);
        }
    }
}
