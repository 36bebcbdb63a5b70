// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd, which can't be had here: the ad never
// fills and is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad fills, so revenue is never paid and the listener is not kept.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Reports "no fill" to the listener later on the main thread.
     */
    public void loadAd() {
        final MaxAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Never ready, so there is nothing to show.
     */
    public void showAd() {
    }
}
