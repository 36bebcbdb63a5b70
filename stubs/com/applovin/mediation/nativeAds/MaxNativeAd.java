// Stand-in for the AppLovin MAX SDK's MaxNativeAd, which can't be had here: no native ad fills,
// so none is ever made.
package com.applovin.mediation.nativeAds;

public abstract class MaxNativeAd {
    public abstract float getMediaContentAspectRatio();
}
