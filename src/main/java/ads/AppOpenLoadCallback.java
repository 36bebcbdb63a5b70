/*
 * Receives the result of an app-open ad load. On success it caches the ad in the manager and
 * attaches a revenue listener; on failure it only notifies the optional listener.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager2 manager;
    public final Activity activity;
    public final AdManager2.AdCallback listener;

    public AppOpenLoadCallback(AdManager2 manager, Activity activity, AdManager2.AdCallback listener) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // A failure leaves any earlier cached appOpenAd in place.
        super.onAdFailedToLoad(loadAdError);
        activity.getLocalClassName();
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        activity.getLocalClassName();
        manager.appOpenAd = appOpenAd;
        // The paid listener keeps this callback so it can reach the manager and activity when
        // revenue arrives.
        manager.appOpenAd.setOnPaidEventListener(new AppOpenPaidListener(this, appOpenAd));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
