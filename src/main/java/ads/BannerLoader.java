/*
 * Creates and shows one MAX banner or MREC view inside a container. It is a Runnable so it can be
 * posted to the thread that owns the views. run sizes and attaches the view, registers it on the
 * AdManager in place of any earlier one, shows a progress bar from the container's parent while
 * loading, and starts the load. Revenue callbacks go to AdManager.trackImpression, which stores
 * the format's impression event; a later click reuses that event to send a click report and then
 * clears it.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.internal.special.SpecialsBridge;

import app.ads.EventReporter;

import java.util.Objects;

public final class BannerLoader implements Runnable {
    public final AdManager adManager;
    public final ViewGroup container;
    public final Activity activity;
    public final Boolean isMrec;
    public final MaxAdView adView;
    public final int backgroundColor;
    public final AdManager.AdEventListener listener;
    public ProgressBar progressBar;

    public BannerLoader(AdManager adManager, ViewGroup container, Activity activity, MaxAdView adView, AdManager.AdEventListener listener) {
        this.adManager = adManager;
        this.container = container;
        this.activity = activity;
        isMrec = Boolean.TRUE;
        this.adView = adView;
        // Treated as a color resource id in run; 0 means no background is set.
        backgroundColor = 0;
        this.listener = listener;
        progressBar = null;
    }

    @Override
    public void run() {
        // The progress bar is looked up among the container's siblings, not inside the container.
        // A null parent or no ProgressBar child leaves it null, and every visibility update is
        // then skipped.
        progressBar = this.adManager.findProgressBar((ViewGroup) container.getParent());
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Adaptive banner height in dp for this activity, converted to pixels below.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        // Calculate the height of the ad based on the actual density.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, height);
        // MREC overrides both sides to 300 by 250 dp, for example 600 by 500 px at density 2.0. It
        // destroys the manager's previous view in the same slot before storing this one, so the
        // manager keeps at most one view per slot.
        if (isMrec) {
            width = AppLovinSdkUtils.dpToPx(activity, 300);
            heightPx = AppLovinSdkUtils.dpToPx(activity, 250);
            if (adManager.mrecAdView != null) SpecialsBridge.maxAdViewDestroy(adManager.mrecAdView);
            adManager.mrecAdView = adView;
        } else {
            if (adManager.bannerAdView != null) SpecialsBridge.maxAdViewDestroy(adManager.bannerAdView);
            adManager.bannerAdView = adView;
        }
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        // Only positive values are treated as a resource id; 0 leaves the view's background as it
        // is.
        if (backgroundColor > 0) adView.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));

        // Add the MAX ad view to the container.
        container.addView(adView);

        // Set listener to handle ad events
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                ad.getNetworkName();
                // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for native
                // ads.
                if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
                if (listener != null) listener.onAdLoaded2();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                error.getCode();
                error.getMessage();
                if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
                if (listener != null) listener.onAdLoadFailed2();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                error.getCode();
                error.getMessage();
                if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                // A click is reported only if a revenue callback has stored an impression for this
                // slot. The event is resent with action click and then cleared, so repeat clicks
                // before the next revenue callback send nothing more.
                if (isMrec) {
                    activity.getLocalClassName();
                    Objects.toString(adManager.mrecImpression);
                    if (adManager.mrecImpression != null) {
                        adManager.mrecImpression.action = "click";
                        EventReporter.sendImpressionData(activity, adManager.mrecImpression);
                        adManager.mrecImpression = null;
                    }
                } else {
                    activity.getLocalClassName();
                    Objects.toString(adManager.bannerImpression);
                    if (adManager.bannerImpression != null) {
                        adManager.bannerImpression.action = "click";
                        EventReporter.sendImpressionData(activity, adManager.bannerImpression);
                        adManager.bannerImpression = null;
                    }
                }
                if (listener != null) listener.onAdClicked2();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}
        });

        // The labels must match the cases in trackImpression, or the impression is not sent and no
        // click can be reported later.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (isMrec) {
                    AdManager.trackImpression(adManager, activity, "banner_mrec", ad);
                } else {
                    AdManager.trackImpression(adManager, activity, "banner", ad);
                }
            }
        });

        // Load the ad
        adView.loadAd();
    }
}
