/*
 * Reports revenue for one interstitial through AdManager2.reportPaidEvent under the "interstitial"
 * key, then retires that ad from the manager's cache.
 */
package ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialLoadCallback loadCallback;
    public final InterstitialAd interstitialAd;

    public InterstitialPaidListener(InterstitialLoadCallback loadCallback, InterstitialAd interstitialAd) {
        this.loadCallback = loadCallback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Reads the ad this listener was attached to, which the manager may have dropped or
        // replaced by now.
        AdapterResponseInfo adapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        Bundle responseExtras = interstitialAd.getResponseInfo().getResponseExtras();
        // Uses the manager and activity held by the load callback, which were fixed when the ad
        // loaded.
        AdManager2.reportPaidEvent(loadCallback.manager, loadCallback.activity, "interstitial", adValue, adapterResponseInfo, responseExtras);
        // The identity check keeps any newer interstitial loaded since then. Zeroing the load time
        // with it keeps isInterstitialReady false until the next load succeeds.
        if (loadCallback.manager.interstitialAd == interstitialAd) {
            loadCallback.manager.interstitialAd = null;
            loadCallback.manager.interstitialLoadTime = 0L;
        }
    }
}
