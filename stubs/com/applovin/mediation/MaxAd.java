// Stand-in for the AppLovin MAX SDK's MaxAd, which can't be had here: no ad ever fills, so none
// is ever made.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getRevenuePrecision();

    MaxAdFormat getFormat();

    String getPlacement();

    String getNetworkPlacement();

    String getDspName();

    String getDspId();

    MaxNativeAd getNativeAd();
}
