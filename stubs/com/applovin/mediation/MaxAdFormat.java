// Stand-in for the AppLovin MAX SDK's MaxAdFormat, which can't be had here.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250);

    private final String label;
    /** Height in dp. */
    private final int height;

    private MaxAdFormat(String label, int height) {
        this.label = label;
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        // Always the format's fixed height, whatever the activity. The MAX SDK sizes an adaptive
        // banner from the screen width.
        return new AppLovinSdkUtils.Size(height);
    }

    public String getLabel() {
        return label;
    }
}
