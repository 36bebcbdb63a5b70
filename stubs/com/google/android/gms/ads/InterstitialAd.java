// Stand-in for the old-generation Google Mobile Ads InterstitialAd (used by the Unity SCAR
// adapter), which can't be had here: the ad never fills and is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is not kept or checked. The Mobile Ads SDK's InterstitialAd throws
     * IllegalStateException when loadAd runs before an ad unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports "no fill" to the ad listener later on the main thread.
     */
    public void loadAd(AdRequest adRequest) {
        final AdListener target = adListener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Never loaded, so there is nothing to show.
     */
    public void show() {
    }
}
