/*
 * Reacts to the splash app open ad load. Once it is loaded, and only while the splash progress
 * animation runs and the app mode is not 1, the cached ad is shown. It is skipped if no ad is
 * cached, the app is not in the foreground, or an ad is already showing, and each of those skips
 * is logged. A failed load shortens the splash.
 */
package app.policy;

import android.animation.ValueAnimator;
import android.app.Activity;

import com.beltalor.splash.SplashActivity;

import ads.AdManager2;
import ads.AppOpenContentCallback;

public final class AdShowCallback implements AdManager2.AdCallback {
    public final SplashActivity activity;

    public AdShowCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        if (activity.progressAnimator != null) {
            ValueAnimator animator = activity.progressAnimator;
            if (animator.isRunning()) {
                AdManager2 ads = activity.interstitialAds;

                Activity main = activity.activity;
                // Handles the shown ad's open and close, moving on to the main screen after it
                // closes.
                AdExitCallback callback = new AdExitCallback(activity);

                main.getLocalClassName();
                if (ads.app.appState.appMode != 1) {
                    if (ads.appOpenAd == null) {
                        ads.logAppOpenEvent("EVENT_SPLASH", "SHOW FALSE (NOT LOADED)");
                    } else if (!ads.app.appState.foreground) {
                        ads.logAppOpenEvent("EVENT_SPLASH", "SHOW FALSE (NOT RUNNING FOREGROUND)");
                    } else if (ads.appOpenShowing) {
                        ads.logAppOpenEvent("EVENT_SPLASH", "SHOW FALSE (IS SHOWING)");
                    } else {
                        AppOpenContentCallback contentCallback = new AppOpenContentCallback(ads, main, callback);
                        // The content callback is attached before show so the ad's full-screen
                        // events reach it.
                        ads.appOpenAd.setFullScreenContentCallback(contentCallback);
                        ads.appOpenAd.show(main);
                    }
                }
            }
        }
    }

    @Override
    public final void onAdClosed() {

    }

    @Override
    public final void onAdOpened() {

    }

    @Override
    public final void onLoadFailed() {
        activity.shortenDuration();
    }
}
