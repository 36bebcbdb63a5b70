// Stand-in for the AppLovin MAX SDK's MaxAdView, which can't be had here: the banner never fills
// and stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad fills, so revenue is never paid and the listener is not kept.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Reports "no fill" to the listener later on the main thread, unless the view is destroyed
     * first.
     */
    public void loadAd() {
        // The failure is reported once for each call. A MAX SDK banner also keeps reloading on its
        // own auto-refresh timer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
