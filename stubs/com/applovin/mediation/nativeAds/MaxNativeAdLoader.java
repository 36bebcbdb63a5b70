// Stand-in for the AppLovin MAX SDK's MaxNativeAdLoader, which can't be had here: native ads
// never fill.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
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
        final MaxNativeAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            }
        });
    }

    public void destroy(MaxAd ad) {
    }
}
