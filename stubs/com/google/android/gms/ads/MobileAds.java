// Stand-in for the Google Mobile Ads SDK's MobileAds, which can't be had here: it initializes at
// once with no adapters, and no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static InitializationStatus status;

    private MobileAds() {
    }

    /**
     * Records an empty adapter status map, then calls the listener at once on the calling thread.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        status = new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        };
        if (listener != null) {
            // This runs before initialize returns. The Mobile Ads SDK calls it later, once its
            // adapters have finished starting.
            listener.onInitializationComplete(status);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
