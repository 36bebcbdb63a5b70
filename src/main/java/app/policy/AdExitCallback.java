/*
 * Runs when the splash app open ad, shown through AdShowCallback, opens or closes. Opening logs a
 * policy metric if the policy screen was shown. Closing moves on to MainActivity, but only once
 * the splash progress animation is no longer running.
 */
package app.policy;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.beltalor.main.MainActivity;
import com.beltalor.splash.SplashActivity;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

import app.ui.MainActivity2;
import ads.AdManager2;

public final class AdExitCallback implements AdManager2.AdCallback {
    public final SplashActivity activity;

    public AdExitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        if (activity.progressAnimator != null) {
            ValueAnimator animator = activity.progressAnimator;
            // While the splash progress animation still runs, closing the ad does not launch
            // MainActivity.
            if (animator.isRunning()) { return; }
        }

        LottieAnimationView lottieView = activity.lottieView;
        if (lottieView != null) {
            // Stops the splash animation before leaving the splash.
            lottieView.cancelAnimation();
        }

        MainActivity2.launch(activity.activity, MainActivity.class, null, null);
    }

    @Override
    public final void onAdOpened() {
        if (activity.policyShown) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("SHOW_APP_OPEN_AD", 1);

            YandexMetrica.reportEvent("EVENT_POLICY", params);
        }
    }

    @Override
    public final void onLoadFailed() { }

    @Override
    public final void onAdLoaded() { }
}
