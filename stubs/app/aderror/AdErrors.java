// Stand-in for the Unity Ads SDK's SCAR ad errors, under the name the app's code gives it.
package app.aderror;

import app.adcore.AdEventListener;

public final class AdErrors {
    private AdErrors() {
    }

    /** The ad was asked for without query info. */
    public static AdErrors missingQueryInfo(AdEventListener ad) {
        return new AdErrors();
    }

    /** The ad was shown before it loaded. */
    public static AdErrors adNotLoaded(AdEventListener ad) {
        return new AdErrors();
    }
}
