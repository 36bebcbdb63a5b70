/*
 * Applies the result of an interstitial load to AdManager2. Success caches the ad with its load
 * time and attaches a revenue listener. Failure clears the cache and the request time.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final AdManager2.AdCallback listener = null;
    public final AdManager2 manager;

    public InterstitialLoadCallback(AdManager2 manager, Activity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        String activityName = activity.getLocalClassName();
        // Zeroing lastRequestTime lifts the 10-second throttle, so loadInterstitial can retry
        // right away.
        manager.lastRequestTime = 0L;
        manager.interstitialLoadTime = 0L;
        manager.interstitialAd = null;
        if (listener != null) {listener.onLoadFailed();}
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        String activityName = activity.getLocalClassName();
        String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
        manager.interstitialAd = interstitialAd;
        // Starts the one-hour freshness window that isInterstitialReady checks.
        manager.interstitialLoadTime = System.currentTimeMillis();
        // The listener keeps this callback so it can reach the manager and activity later.
        manager.interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(this, interstitialAd));
        if (listener != null) {listener.onAdLoaded();}
    }
}
