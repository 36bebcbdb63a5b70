// Stand-in for the Google Mobile Ads SDK's AdInfo (query info plus ad string), which can't be had
// here: it carries nothing, since no ad ever fills.
package com.google.android.gms.ads.query;

public final class AdInfo {
    public AdInfo(QueryInfo queryInfo, String adString) {
    }
}
