// Stand-in for the Google Mobile Ads SDK's AdapterResponseInfo, which can't be had here: no ad
// fills, so none is ever made.
package com.google.android.gms.ads;

public abstract class AdapterResponseInfo {
    public abstract String getAdSourceName();

    public abstract String getAdSourceId();

    public abstract String getAdSourceInstanceName();

    public abstract String getAdSourceInstanceId();
}
