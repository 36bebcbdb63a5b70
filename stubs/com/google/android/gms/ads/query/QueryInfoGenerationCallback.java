// Stand-in for the Google Mobile Ads SDK's QueryInfoGenerationCallback, which can't be had here.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onFailure(String errorMessage) {
    }
}
