package app.ads;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import ads.AdEvent;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Client of the app's backend: ad impressions, policy-screen clicks and the "ads user" query.
 */
public final class EventReporter {
    public static final String BASE_URL = "https://backend.example/";

    public final Retrofit retrofit;

    public EventReporter() {
        this(BASE_URL);
    }

    public EventReporter(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The backend's endpoints.
     */
    public interface ApiService {
        /**
         * Whether this install counts as an ads user.
         */
        @GET("ads-user")
        Call<Boolean> getAdUser(@Query("ad_id") String adId, @Query("user_id") String userId,
                                @Query("package_name") String packageName);

        @POST("impression")
        Call<ResponseBody> sendImpression(@Body RequestBody event);

        @POST("click")
        Call<ResponseBody> sendClick(@Query("view") String viewTag, @Query("user_id") String userId,
                                     @Query("ad_id") String adId);
    }

    /**
     * Posts the impression in the background; failures are only logged.
     */
    public static void sendImpressionData(Activity activity, AdEvent event) {
        if (event == null) return;
        try {
            JSONObject json = new JSONObject();
            json.put("appId", event.appId);
            json.put("network", event.network);
            json.put("appKey", event.appKey);
            json.put("appName", event.appName);
            json.put("adUnitId", event.adUnitId);
            json.put("action", event.action);
            json.put("data", event.data);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            new EventReporter().retrofit.create(ApiService.class).sendImpression(body)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.i("TAG_Quick_Clean_Debug", "sendImpressionData failure: " + t);
                        }
                    });
        } catch (Exception e) {
            Log.i("TAG_Quick_Clean_Debug", "sendImpressionData Exception: " + e);
        }
    }
}
