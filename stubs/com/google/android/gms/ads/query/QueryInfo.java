// Stand-in for the Google Mobile Ads SDK's QueryInfo (bidding signals), which can't be had here:
// no signal is ever made.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public final class QueryInfo {
    private QueryInfo() {
    }

    /**
     * Reports a failure to the callback later on the main thread.
     */
    public static void generate(Context context, AdFormat adFormat, AdRequest adRequest,
            final QueryInfoGenerationCallback callback) {
        // All arguments are ignored. The SDK would build signals and call onSuccess instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("Ads are not available.");
            }
        });
    }
}
