/*
 * Receives the remote config during the splash and decides whether to try an app open ad. It
 * stores the config in the app state first. Then, only while the splash progress animation runs,
 * it either shortens the splash, uses a cached ad, or starts an AppOpenAd load whose result goes
 * to AdShowCallback. When the animation is absent or finished, storing the config is all that
 * happens.
 */
package app.policy;

import android.animation.ValueAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.beltalor.splash.SplashActivity;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import app.ads.RemoteConfigLoader;
import app.data.ViewerSettings;
import app.ui.AppState;
import app.ui.MainActivity2;
import ads.AdManager2;
import ads.AppOpenLoadCallback;

public final class AdLoadCallback implements RemoteConfigLoader.ConfigCallback {
    public final SplashActivity activity;

    public AdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfig(ViewerSettings config) {
        // Stored first, because the ad checks below read state.settings.
        activity.activity.appState.settings = config;
        if (activity.progressAnimator != null) {
            ValueAnimator animator = activity.progressAnimator;
            if (animator.isRunning()) {
                // Ad-free users, and users for whom the policy screen set skipSplashAd, get a
                // shorter splash and no ad.
                if (activity.activity.isAdFree()) {
                    activity.shortenDuration();
                    return;
                }

                if (activity.activity.appState.skipSplashAd) {
                    activity.shortenDuration();
                    return;
                }

                if (activity.policyShown) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("LOADING_APP_OPEN_AD", 1);
                    YandexMetrica.reportEvent("EVENT_POLICY", params);
                }

                MainActivity2 host = activity.activity;
                AdManager2 ads = host.interstitialAds;
                // Stays true only when an ad is cached or a load has started. Every other branch
                // clears it, and the splash is then shortened.
                Boolean adShown = true;
                AdShowCallback callback = new AdShowCallback(activity);
                if (ads.app.appState.premium) {
                    adShown = false;
                } else {
                    AppState state = ads.app.appState;
                    if (state.appMode == 1) {
                        adShown = false;
                    } else if (!state.settings.isSdkTooOld(host) && ads.app.appState.settings.fullscreen) {
                        if (ads.appOpenAd != null) {
                            // an app open ad is already cached
                            callback.onAdLoaded();
                        } else if (!AdManager2.isSdkReady()) {
                            // The SDK is not ready, so the ad unit is kept as pending instead of
                            // being loaded now.
                            ads.pendingAdUnitId = "ca-app-pub-0000000000000000/0000000000";
                            adShown = false;
                        } else {
                            ads.pendingAdUnitId = null;
                            AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(ads, host, callback);
                            // The load result is delivered through AppOpenLoadCallback, which is
                            // handed the AdShowCallback created above.
                            AppOpenAd.load(host, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                                    1, loadCallback);
                        }
                    } else {
                        adShown = false;
                    }
                }
                if (!adShown) {
                    activity.shortenDuration();
                    return;
                }
            }
        }

    }
}
