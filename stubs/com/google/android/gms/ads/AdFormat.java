// Stand-in for the Google Mobile Ads SDK's AdFormat (old query-info generation), which can't be
// had here.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
