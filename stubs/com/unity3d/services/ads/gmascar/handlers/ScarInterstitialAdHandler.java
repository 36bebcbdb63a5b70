// Stand-in for the Unity Ads SDK's SCAR interstitial event handler, which can't be had here: the
// events go nowhere.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int code, String message) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
