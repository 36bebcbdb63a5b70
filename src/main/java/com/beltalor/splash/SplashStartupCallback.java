/*
 * Runs once the splash animation has loaded. It fades the Lottie view in over 500 ms, then
 * branches on whether the policy has been accepted. If not, it marks the policy as shown, reports
 * a metrica event, shows an indeterminate bar and may show the first policy fragment. If it has,
 * it sets a 10-second duration and starts the progress.
 */
package com.beltalor.splash;

import android.view.View;

import com.yandex.metrica.YandexMetrica;

import app.ads.LoadedCallback;
import app.ads.ReferrerHelper;
import app.policy.SplashFirstFragment;

import java.util.HashMap;

public final class SplashStartupCallback implements LoadedCallback {
    public final SplashActivity splashActivity;
    public SplashStartupCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onComplete() {
        splashActivity.lottieView.setAlpha(0f);
        splashActivity.lottieView.setVisibility(View.VISIBLE);
        splashActivity.lottieView
                .animate().setStartDelay(0).setDuration(500).alpha(1f)
                .start();

        // The policy branch allows back presses and sets splashDurationMs to 16000, but it does
        // not call startProgress itself.
        if (!splashActivity.appState.policyAccepted) {
            splashActivity.backPressAllowed = splashActivity.policyShown = true;
            splashActivity.splashDurationMs = 16000;
            HashMap<String, Object> map = new HashMap<>();
            map.put("SHOW_POLICY", 1);
            YandexMetrica.reportEvent("EVENT_POLICY", map);
            splashActivity.progressBar.setIndeterminate(true);
            splashActivity.progressBar.setVisibility(View.VISIBLE);

            // The policy fragment appears only when checkReferrer returns true, and the
            // indeterminate bar is hidden first; otherwise the bar keeps spinning.
            if (ReferrerHelper.checkReferrer(splashActivity.activity, new PolicyDialogCallback(this))) {
                splashActivity.progressBar.setVisibility(View.GONE);
                splashActivity.showFragment(new SplashFirstFragment(), false, false);
            }

        } else {
            splashActivity.backPressAllowed = false;
            splashActivity.splashDurationMs = 10000;
            // Here checkReferrer is called without a callback and its result is ignored before the
            // progress starts.
            ReferrerHelper.checkReferrer(splashActivity.activity, null);
            splashActivity.startProgress();
        }

    }
}
