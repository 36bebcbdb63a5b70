/*
 * Handles an interstitial's full-screen lifecycle for one placement name. On show it sets the
 * app-wide adShown flag and logs the show. On show failure it clears the manager's cached ad and
 * logs the error. It passes open and close to the optional listener and resends the stored
 * interstitial impression event as a click.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.yandex.metrica.YandexMetrica;

import app.ads.EventReporter;

import java.util.HashMap;
import java.util.Objects;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final AdManager2 manager;
    /**
     * Event name used for AppMetrica reports; when it is null, the log helpers and the error
     * report are skipped.
     */
    public final String placement;
    public final Activity activity;
    public final AdManager2.AdCallback listener;

    public InterstitialContentCallback(AdManager2 manager, String placement, Activity activity, AdManager2.AdCallback listener) {
        super();
        this.manager = manager;
        this.placement = placement;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal leaves the manager's interstitialAd as it is; InterstitialPaidListener clears
        // it when a paid event arrives.
        String activityName = activity.getLocalClassName();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Objects.toString(adError);
        // Resetting the load time as well makes isInterstitialReady false, so the next
        // loadInterstitial call past its 10 s throttle requests a new ad.
        manager.interstitialAd = null;
        manager.interstitialLoadTime = 0L;
        manager.logInterstitialEvent(placement, "SHOW FALSE (ERROR)");
        String message = adError.getMessage();
        Objects.requireNonNull(manager);
        if (placement != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SHOW_INTER_ADMOB_ERROR", message);
            YandexMetrica.reportEvent(placement, properties);
        }
        // No ad is on screen, so the caller's flow goes on as after a close.
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.getLocalClassName();
        if (manager.app != null) {
            manager.app.appState.adShown = Boolean.TRUE;
        }
        if (listener != null) {
            listener.onAdOpened();
        }
        manager.logInterstitialEvent(placement, "SHOW TRUE");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        String activityName = activity.getLocalClassName();
        Objects.toString(manager.interstitialEvent);
        if (manager.interstitialEvent != null) {
            // One click resend per impression, because the event is cleared after it is sent.
            manager.interstitialEvent.action = "click";
            EventReporter.sendImpressionData(activity, manager.interstitialEvent);
            manager.interstitialEvent = null;
        }
    }
}
