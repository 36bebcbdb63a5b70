/*
 * Holds the app's AppLovin MAX state: it initializes the SDK, loads one interstitial at a time,
 * and turns revenue callbacks from every ad format into impression events sent through
 * EventReporter. The shared adListener keeps the loaded flag, load time and network name in step
 * with the interstitial's lifecycle, and forwards each change to an optional AdEventListener.
 * loadInterstitial defers itself when the SDK is not yet initialized, and the init callback
 * replays it. trackImpression is called by the revenue listeners in the other files and stores
 * each format's last impression event here, so a later click can be reported against it.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.beltalor.base.App;

import app.ads.EventReporter;

import java.util.Objects;

import org.json.JSONObject;

public final class AdManager {
    public static AdManager instance;
    public static AppLovinSdk sdk;
    public App app;
    public String networkName;
    /**
     * Time in milliseconds of the last interstitial load request. loadInterstitial refuses another
     * request within 10 s, and a load failure resets this to 0 so the next attempt is not
     * throttled.
     */
    public long lastLoadTime;
    public String pendingAdUnitId;
    /**
     * Set when loadInterstitial runs before the SDK is initialized; the init callback then retries
     * with pendingAdUnitId.
     */
    public Boolean pendingLoad = Boolean.FALSE;
    public Boolean adLoaded = Boolean.FALSE;
    /**
     * Time the current interstitial finished loading, or 0 once it is shown, hidden or fails.
     * isInterstitialReady treats anything older than an hour as stale, so a value of 0 always
     * reads as not ready.
     */
    public long loadedTime;
    public AdEventListener listener;
    /**
     * Last impression event per format, set by trackImpression when revenue is reported.
     * BannerLoader reuses the MREC and banner events to report a click and then clears them.
     */
    public AdEvent nativeImpression;
    public AdEvent interstitialImpression;
    public AdEvent mrecImpression;
    public AdEvent bannerImpression;
    public MaxInterstitialAd interstitialAd;
    public MaxAdView mrecAdView;
    public MaxAdView bannerAdView;
    public MaxAd nativeAd;

    public AdManager(Activity activity) {
        app = (App) activity.getApplication();

        // Initialize the AppLovin SDK
        sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Objects.toString(configuration);

                // Load first interstitial
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }

                // Load pending ad
                if (pendingLoad && pendingAdUnitId != null) {
                    // Replays a request that loadInterstitial deferred; the request passes through
                    // the same readiness and 10 s throttle checks again.
                    loadInterstitial(activity, pendingAdUnitId);
                }
            }
        });
    }
    /**
     * Optional callbacks for the interstitial, fired from adListener. loadInterstitial clears the
     * field, so a caller must assign it after calling loadInterstitial.
     */
    public interface AdEventListener {
        void onAdLoaded2();
        void onAdClicked2();
        void onAdLoadFailed2();
        void onAdDisplayed2();
        void onAdClosed();
    }

    /**
     * Shared listener for the interstitial. A successful load marks the ad ready and stamps
     * loadedTime, while display, hide, load failure and display failure all clear that state.
     */
    public MaxAdListener adListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(final MaxAd ad) {
            loadedTime = System.currentTimeMillis();
            adLoaded = Boolean.TRUE;
            networkName = ad.getNetworkName();
            ad.getAdUnitId();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            // Records in app state that an ad has been shown. The shown ad is consumed, so the
            // loaded state is cleared at once and a new load is needed.
            if (app != null) app.appState.adShown = Boolean.TRUE;
            loadedTime = 0;
            adLoaded = Boolean.FALSE;
            networkName = null;
            if (listener != null) listener.onAdDisplayed2();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            loadedTime = 0;
            adLoaded = Boolean.FALSE;
            networkName = null;
            if (listener != null) listener.onAdClosed();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            if (listener != null) listener.onAdClicked2();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            error.getCode();
            error.getMessage();
            // Clearing lastLoadTime lets the next loadInterstitial call retry at once instead of
            // waiting out the 10 s throttle.
            lastLoadTime = 0;
            loadedTime = 0;
            adLoaded = Boolean.FALSE;
            networkName = null;
            if (listener != null) listener.onAdLoadFailed2();
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            loadedTime = 0;
            adLoaded = Boolean.FALSE;
            networkName = null;
        }
    };

    /**
     * Returns the first direct child of the group that is a ProgressBar, searching one level only.
     * Returns null for a null group or when no such child exists. BannerLoader calls it with its
     * container's parent.
     */
    public ProgressBar findProgressBar(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ProgressBar) {
                    return (ProgressBar) viewGroup.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Called from revenue callbacks with a format label. The event is built and sent only when App
     * reports a stored user id. Each recognised label stores a new AdEvent with action shown in
     * the matching field and sends it; any other label sends nothing.
     */
    public static void trackImpression(AdManager adManager, Activity activity, String adUnit, MaxAd ad) {
        sdk.getConfiguration().getCountryCode();
        ImpressionData impressionData = adManager.new ImpressionData(
                adUnit,
                ad.getRevenue(),
                ad.getRevenuePrecision(),
                sdk.getMediationProvider(),
                ad.getNetworkName(),
                ad.getAdUnitId(),
                ad.getFormat().getLabel(),
                ad.getPlacement(),
                ad.getNetworkPlacement()
        );
        ad.getDspName();
        ad.getDspId();

        boolean stored = App.hasStoredUserId(activity);
        if (stored) {
            JSONObject IMPRESSION_DATA = new JSONObject();
            try {
                IMPRESSION_DATA.put("adUnit", impressionData.adUnit);
                IMPRESSION_DATA.put("valueMicros", impressionData.valueMicros);
                IMPRESSION_DATA.put("revenue", impressionData.revenue);
                // Currency is fixed to USD rather than read from the ad.
                IMPRESSION_DATA.put("currencyCode", "USD");
                IMPRESSION_DATA.put("revenuePrecision", impressionData.revenuePrecision);
                IMPRESSION_DATA.put("mediationProvider", impressionData.mediationProvider);
                IMPRESSION_DATA.put("networkName", impressionData.networkName);
                IMPRESSION_DATA.put("adUnitId", impressionData.adUnitId);
                IMPRESSION_DATA.put("adFormat", impressionData.adFormat);
                IMPRESSION_DATA.put("placement", impressionData.placement);
                IMPRESSION_DATA.put("networkPlacement", impressionData.networkPlacement);
            } catch (Exception e) {
                // If any put throws, the payload becomes null, and the event below is still built
                // and sent with no impression data.
                IMPRESSION_DATA = null;
            }
            Log.i("TAG_Quick_Clean_Debug", "getImpressionData getAdUnit: " + impressionData.adUnit);
            Log.i("TAG_Quick_Clean_Debug", "getImpressionData IMPRESSION_DATA: " + IMPRESSION_DATA);
            if (impressionData.adUnit != null) {
                switch (impressionData.adUnit) {
                    case "interstitial":
                        adManager.interstitialImpression = new AdEvent("applovin", App.userId, App.installReferrerData, IMPRESSION_DATA);
                        Objects.toString(IMPRESSION_DATA);
                        adManager.interstitialImpression.action = "shown";
                        EventReporter.sendImpressionData(activity, adManager.interstitialImpression);
                        break;
                    case "banner":
                        adManager.bannerImpression = new AdEvent("applovin", App.userId, App.installReferrerData, IMPRESSION_DATA);
                        Objects.toString(IMPRESSION_DATA);
                        adManager.bannerImpression.action = "shown";
                        EventReporter.sendImpressionData(activity, adManager.bannerImpression);
                        break;
                    case "banner_native":
                        adManager.nativeImpression = new AdEvent("applovin", App.userId, App.installReferrerData, IMPRESSION_DATA);
                        Objects.toString(IMPRESSION_DATA);
                        adManager.nativeImpression.action = "shown";
                        EventReporter.sendImpressionData(activity, adManager.nativeImpression);
                        break;
                    case "banner_mrec":
                        adManager.mrecImpression = new AdEvent("applovin", App.userId, App.installReferrerData, IMPRESSION_DATA);
                        Objects.toString(IMPRESSION_DATA);
                        adManager.mrecImpression.action = "shown";
                        EventReporter.sendImpressionData(activity, adManager.mrecImpression);
                        break;
                }
            }
        }
    }

    /**
     * An inner, non-static class, so trackImpression creates it through an AdManager instance.
     */
    public final class ImpressionData {

        public String adUnit;
        public long valueMicros;
        public double revenue;
        public String revenuePrecision;
        public String mediationProvider;
        public String networkName;
        public String adUnitId;
        public String adFormat;
        public String placement;
        public String networkPlacement;

        public ImpressionData(String adUnit, double revenue, String revenuePrecision, String mediationProvider, String networkName, String adUnitId, String adFormat, String placement, String networkPlacement) {
            this.adUnit = adUnit;
            // Revenue is in dollars; micros are revenue times one million, truncated. For example,
            // 0.0025 becomes 2500. Zero or negative revenue leaves valueMicros at 0.
            if (revenue > 0) this.valueMicros = (long) (1000000 * revenue);
            this.revenue = revenue;
            this.revenuePrecision = revenuePrecision;
            this.mediationProvider = mediationProvider;
            this.networkName = networkName;
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
            this.placement = placement;
            this.networkPlacement = networkPlacement;
        }
    }

    /**
     * Returns TRUE only when the interstitial exists, adLoaded is true, the SDK reports it ready,
     * and it loaded within the last 60 minutes (3600000 ms). For example, an ad loaded 61 minutes
     * ago gives FALSE even if the SDK still reports it ready.
     */
    public Boolean isInterstitialReady() {
        if (System.currentTimeMillis() - loadedTime > 3600000) return Boolean.FALSE; //60min
        if (System.currentTimeMillis() - loadedTime > 3600000) return Boolean.FALSE;  //60min
        if (interstitialAd != null && adLoaded && interstitialAd.isReady()) return Boolean.TRUE;
        return Boolean.FALSE;
    }

    /**
     * Remembers the ad unit for a deferred retry. Returns early if an ad is already ready, if the
     * last request was under 10 s ago, or if the SDK is not initialized, in which case it also
     * marks pendingLoad. Otherwise it replaces interstitialAd with a new instance wired to
     * adListener and an InterstitialRevenueListener.
     */
    public void loadInterstitial(Activity activity, String adUnitId) {
        pendingAdUnitId = adUnitId;
        // Drops any earlier callbacks; the caller sets listener afterwards for this load.
        listener = null;
        if (isInterstitialReady()) return;

        // Don't load too fast
        if (System.currentTimeMillis() - lastLoadTime < 10000) return;

        Boolean loaded = Boolean.FALSE;
        if (sdk != null) loaded = sdk.isInitialized();
        if (!loaded) {
            pendingLoad = Boolean.TRUE;
            return;
        }

        // Creating the ad.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);

        // Configuring ad listeners.
        interstitialAd.setListener(adListener);
        interstitialAd.setRevenueListener(new InterstitialRevenueListener(this, activity));

        // Loading the ad
        interstitialAd.loadAd();
        // Stamped only after a real load request, so the early returns above do not restart the
        // throttle window.
        lastLoadTime = System.currentTimeMillis();
    }
}
