// Stand-in for the Google Mobile Ads SDK's AdapterStatus, which can't be had here: there are no
// adapters, so none is ever made.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
