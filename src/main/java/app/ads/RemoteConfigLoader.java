/*
 * Loads remote configuration through the Firebase Remote Config client and returns the result as
 * ViewerSettings through ConfigCallback. The first call builds the client and stores it in a
 * static field; later calls reuse it. Each call registers a "{}" default for "KEY_CONFIG" and
 * attaches RemoteConfigFetcher to the resulting task, which parses the config and invokes the
 * callback.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.ViewerSettings;

public final class RemoteConfigLoader {
    public static s3.b_2 configClient;

    public static void fetch(final ConfigCallback callback) {
        if (null == configClient) {
            s3.g_2.a_2 builder = new s3.g_2.a_2();
            builder.a = 5000L;
            long minimumFetchInterval = 30;
            if (minimumFetchInterval < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. 30 is an invalid argument");
            }
            builder.b = minimumFetchInterval;
            s3.g_2 settings = new s3.g_2(builder);
            s3.b_2 remoteConfigClient = t2.d_2.c().b(s3.i_2.class).c();
            configClient = remoteConfigClient;
            Tasks.call(remoteConfigClient.c, new com.facebook.internal.r_2(remoteConfigClient, settings, 2));
        }
        s3.b_2 client = configClient;
        // The "{}" default means the config string parses as an empty JSON object even before any
        // remote value exists.
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("KEY_CONFIG", "{}");
        Objects.requireNonNull(client);
        HashMap<String, String> stringDefaults = new HashMap<>();
        // Byte-array defaults are decoded with the platform default charset; any other value uses
        // toString().
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
            } else {
                stringDefaults.put(entry.getKey(), value.toString());
            }
        }
        Task task;
        try {
            new JSONObject();
            Date fetchTime = t3.b_2.f;
            JSONArray abtExperiments = new JSONArray();
            JSONObject personalizationMetadata = new JSONObject();
            JSONObject configValues = new JSONObject(stringDefaults);
            task = client.f.c(new t3.b_2(configValues, fetchTime, abtExperiments, personalizationMetadata)).onSuccessTask(t2.e_2.j);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            task = Tasks.forResult(null);
        }
        task.addOnCompleteListener(new RemoteConfigFetcher(client, callback));
    }

    public interface ConfigCallback {
        void onConfig(final ViewerSettings viewerSettings);
    }
}
