/*
 * Loads and shows an interstitial ad through the shared loadAd path of ScarAdLoader. The ad object
 * is created once with the listener's ad unit id, and each request wires the bridge's listener and
 * the caller's callback before loading. show displays the ad only once it reports loaded,
 * otherwise it reports a not-loaded error.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import app.aderror.AdErrorHandler;
import app.aderror.AdErrors;

import app.adcore.AdEventListener;
import app.adcore.AdLoadCallback;

public final class ScarInterstitialLoader extends ScarAdLoader {
    public ScarInterstitialLoader(Context context, QueryInfo queryInfo, AdEventListener adEventListener, AdErrorHandler adErrorHandler, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        super(context, adEventListener, queryInfo, adErrorHandler);
        // Uses the context field, which the super call has already set.
        this.interstitialAd = new InterstitialAd(this.context);
        this.interstitialAd.setAdUnitId(this.listener.adUnitId);
        this.bridge = new ScarInterstitialBridge(scarInterstitialAdHandler);
    }

    public InterstitialAd interstitialAd;
    public ScarInterstitialBridge bridge;

    @Override
    public final void requestAd(AdLoadCallback adLoadCallback, AdRequest adRequest) {
        // Listener and callback go in before loadAd so that the load's events are routed to them.
        this.interstitialAd.setAdListener(this.bridge.adListener);
        this.bridge.callback = adLoadCallback;
        this.interstitialAd.loadAd(adRequest);
    }

    @Override
    public final void show(Activity activity) {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            this.errorHandler.handleError(AdErrors.adNotLoaded(this.listener));
        }
    }
}
