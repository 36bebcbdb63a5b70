// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener, which can't be had here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
