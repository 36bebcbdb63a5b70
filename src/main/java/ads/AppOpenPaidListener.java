/*
 * Forwards revenue for one app-open ad to AdManager2.reportPaidEvent under the "app_open" key.
 * Source and mediation details are read from that ad's own response info.
 */
package ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Objects;

public final class AppOpenPaidListener implements OnPaidEventListener {
    public final AppOpenLoadCallback appOpenCallback;
    public final AppOpenAd appOpenAd;

    public AppOpenPaidListener(AppOpenLoadCallback appOpenCallback, AppOpenAd appOpenAd) {
        this.appOpenCallback = appOpenCallback;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        Objects.toString(adValue);
        // Reads the ad this listener was attached to, which the manager may have dropped or
        // replaced by now.
        AdapterResponseInfo adapterResponseInfo = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
        Bundle responseExtras = appOpenAd.getResponseInfo().getResponseExtras();
        AdManager2.reportPaidEvent(appOpenCallback.manager, appOpenCallback.activity, "app_open", adValue, adapterResponseInfo, responseExtras);
        // Drops the cached ad only if it is still this one, so a newer ad loaded since then is
        // kept. Once it has paid, this ad is not offered again.
        if (appOpenCallback.manager.appOpenAd == appOpenAd) {
            appOpenCallback.manager.appOpenAd = null;
        }
    }
}
