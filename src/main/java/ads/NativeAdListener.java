/*
 * Handles MAX native ad callbacks for one container. A loaded ad replaces whatever the container
 * showed and becomes the AdManager's current native ad, and the previous one is destroyed through
 * the same loader. The progress bar is hidden on both success and failure, and the AdManager2
 * callback, if any, is told the result.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class NativeAdListener extends MaxNativeAdListener {
    public final AdManager adManager;
    public final ProgressBar progressBar;
    public final MaxNativeAdLoader loader;
    public final ViewGroup container;
    public final AdManager2.AdCallback listener;

    public NativeAdListener(AdManager adManager, ProgressBar progressBar, MaxNativeAdLoader loader, ViewGroup container, AdManager2.AdCallback listener) {
        this.adManager = adManager;
        this.progressBar = progressBar;
        this.loader = loader;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        ad.getNetworkName();

        if (progressBar != null) progressBar.setVisibility(View.GONE);

        // Destroy any previously loaded native ad.
        if (adManager.nativeAd != null) loader.destroy(adManager.nativeAd);

        adManager.nativeAd = ad;

        // Add ad view to view.
        MaxNativeAd nativeAd = ad.getNativeAd();
        if (nativeAd != null) nativeAd.getMediaContentAspectRatio();

        // Clearing first keeps the container to a single ad view, since each load adds a new one.
        container.removeAllViews();
        container.addView(nativeAdView);

        if (listener != null) listener.onAdLoaded();
    }


    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        error.getCode();
        error.getMessage();

        if (progressBar != null) progressBar.setVisibility(View.GONE);

        if (listener != null) listener.onLoadFailed();
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        ad.getNetworkName();
    }
}
