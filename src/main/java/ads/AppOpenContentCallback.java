/*
 * Reacts to an app-open ad's full-screen lifecycle. It tracks whether the ad is showing and clears
 * the manager's cached app-open ad on dismissal. It logs show success or failure to AppMetrica
 * under one fixed event name and forwards open and close to the optional listener. A click becomes
 * a resend of the stored app-open impression event.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.yandex.metrica.YandexMetrica;

import app.ads.EventReporter;

import java.util.HashMap;
import java.util.Objects;

public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final AdManager2 manager;
    public final Activity activity;
    public final AdManager2.AdCallback listener;
    public final String placement;

    public AppOpenContentCallback(AdManager2 manager, Activity activity, AdManager2.AdCallback listener) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        // Every report from this class goes under this event name.
        placement = "EVENT_SPLASH";
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Clearing appOpenAd on dismissal means a new ad must be loaded before the next show.
        manager.appOpenShowing = false;
        manager.appOpenAd = null;
        activity.getLocalClassName();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        activity.getLocalClassName();
        Objects.toString(adError);
        // A failure is reported twice: once as a status, and once with the SDK's error message
        // under its own property key.
        manager.logAppOpenEvent(placement, "SHOW FALSE (ERROR)");
        String message = adError.getMessage();
        if (placement != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SHOW_APP_OPEN_ADMOB_ERROR", message);
            YandexMetrica.reportEvent(placement, properties);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        activity.getLocalClassName();
        // Sets the showing flag and reuses the same value for the app-wide adShown state.
        Boolean adShowing = manager.appOpenShowing = true;
        if (manager.app != null) {
            manager.app.appState.adShown = adShowing;
        }
        if (listener != null) {
            listener.onAdOpened();
        }
        manager.logAppOpenEvent(placement, "SHOW TRUE");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        String activityName = activity.getLocalClassName();
        Objects.toString(manager.appOpenEvent);
        if (manager.appOpenEvent != null) {
            // The click resends the stored impression event once; clearing it means further clicks
            // send nothing until the next paid event.
            manager.appOpenEvent.action = "click";
            EventReporter.sendImpressionData(activity, manager.appOpenEvent);
            manager.appOpenEvent = null;
        }
    }
}
