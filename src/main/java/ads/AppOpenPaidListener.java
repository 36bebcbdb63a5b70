package ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.Objects;

/**
 * Reports app-open revenue, then removes the ad from the manager so it is not shown again.
 */
public final class AppOpenPaidListener implements OnPaidEventListener {
    public final AppOpenLoadCallback appOpenCallback;

    public AppOpenPaidListener(AppOpenLoadCallback appOpenCallback) {
        this.appOpenCallback = appOpenCallback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        Objects.toString(adValue);
        // Depends on manager.appOpenAd still being the ad this listener was attached to.
        AdapterResponseInfo adapterResponseInfo = appOpenCallback.manager.appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
        Bundle responseExtras = appOpenCallback.manager.appOpenAd.getResponseInfo().getResponseExtras();
        AdManager2.reportPaidEvent(appOpenCallback.manager, appOpenCallback.activity, "app_open", adValue, adapterResponseInfo, responseExtras);
        appOpenCallback.manager.appOpenAd = null;
    }
}
