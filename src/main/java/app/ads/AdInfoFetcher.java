/*
 * Collects the device's advertising ID and a Facebook user ID on a worker thread and passes them
 * to a Handler.Callback as a JSONObject in Message.obj. Each lookup has its own try block, so one
 * failing still lets the other be delivered. The callback's handleMessage is called directly on
 * this thread, not through a Handler, so it runs off the main thread.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.Profile;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

public final class AdInfoFetcher implements Runnable {
    public final Context context;

    public final Handler.Callback callback;

    public String adId;

    public String facebookId;

    @Override
    public final void run() {
        try {
            // The Google Play services advertising ID lookup blocks, which is why this class runs
            // as a Runnable on its own thread. Any failure leaves adId null.
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (final Exception e) {
            e.toString();
        }
        try {
            u.m_2.j();
            Profile.b_2 profileCompanion = Profile.i;
            facebookId = u.w_2.d.a().c.b;
        } catch (final Exception e) {
            e.toString();
        }
        // Keys whose value is null or empty are left out, so a receiver sees an empty object "{}"
        // when both lookups fail.
        if (null != this.callback) {
            final Message message = new Message();
            final JSONObject jsonObject = new JSONObject();
            if (null != adId && !adId.isEmpty()) {
                try {
                    jsonObject.put("ADID", adId);
                } catch (final Exception e) {
                }
            }
            if (null != facebookId && !facebookId.isEmpty()) {
                try {
                    jsonObject.put("FACEBOOK_ID", facebookId);
                } catch (final Exception e) {
                }
            }
            message.obj = jsonObject;
            this.callback.handleMessage(message);
        }
    }

    public AdInfoFetcher(final Context context, final Handler.Callback callback) {
        this.context = context;
        this.adId = null;
        this.facebookId = null;
        this.callback = callback;
    }
}
