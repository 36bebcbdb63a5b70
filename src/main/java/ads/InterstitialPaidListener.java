package ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Reports revenue for the loaded interstitial, then clears it from the manager. The ad is then
 * single-use, and isInterstitialReady no longer blocks the next load.
 */
public final class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialPaidListener(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Reads manager.interstitialAd at event time, so that field must still hold the ad this
        // listener was attached to.
        AdapterResponseInfo adapterResponseInfo = loadCallback.manager.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        Bundle responseExtras = loadCallback.manager.interstitialAd.getResponseInfo().getResponseExtras();
        AdManager2.reportPaidEvent(loadCallback.manager, loadCallback.activity, "interstitial", adValue, adapterResponseInfo, responseExtras);
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.interstitialLoadTime = 0L;
    }
}
