// Stand-in for the AppLovin MAX SDK's MaxNativeAdView, which can't be had here: no native ad fills,
// so none is ever made.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
