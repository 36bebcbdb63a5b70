/*
 * Asks a backend, through a synchronous Retrofit call, whether the current user counts as an ads
 * user, and saves the boolean answer and an incremented request counter in the given
 * SharedPreferences. It must run off the main thread because execute() blocks.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beltalor.base.App;

import retrofit2.Response;

public final class AdsUserFetcher implements Runnable {
    public final Context context;

    public final int requestCount;

    public final SharedPreferences preferences;

    @Override
    public final void run() {
        try {
            final String adId = (null != App.adId) ? App.adId : "null";
            // Without a user id no request is made and nothing is stored, so the counter does not
            // advance. A missing ad id is sent as the text "null".
            if (null == App.userId) return;
            EventReporter eventReporter = new EventReporter("https://backend.example/");

            Response<?> response = eventReporter.retrofit.create(EventReporter.ApiService.class).getAdUser(adId, App.userId, context.getPackageName()).execute();
            Log.i("TAG_Quick_Clean_Debug", "getApiAdsUser response: " + response);
            if (null != response.body()) {
                Log.i("TAG_Quick_Clean_Debug", "getApiAdsUser body: " + response.body());
                // The body is cast to Boolean; any other body type throws and is only logged. The
                // counter becomes requestCount + 1 only when a body arrived, so a failed call
                // leaves it unchanged.
                this.preferences.edit().putBoolean("KEY_ADS_USER_ADS_USER", (Boolean) response.body()).apply();
                this.preferences.edit().putInt("KEY_ADS_USER_REQUEST_COUNT", this.requestCount + 1).apply();
            }
        } catch (Exception e) {
            Log.i("TAG_Quick_Clean_Debug", "getApiAdsUser Exception: " + e);
        }
    }

    public AdsUserFetcher(Context context, SharedPreferences sharedPreferences, int requestCount) {
        this.context = context;
        this.preferences = sharedPreferences;
        this.requestCount = requestCount;
    }
}
