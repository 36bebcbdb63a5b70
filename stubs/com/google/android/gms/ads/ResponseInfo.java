// Stand-in for the Google Mobile Ads SDK's ResponseInfo, which can't be had here: no ad fills, so
// none is ever made.
package com.google.android.gms.ads;

import android.os.Bundle;

public abstract class ResponseInfo {
    public abstract AdapterResponseInfo getLoadedAdapterResponseInfo();

    public abstract Bundle getResponseExtras();

    public abstract String getMediationAdapterClassName();
}
