/*
 * Keeps the app's ad state: one cached interstitial and one cached app-open ad, the AdEvent last
 * reported for each format, and request timing. The constructor starts the Mobile Ads SDK.
 * loadInterstitial either queues a unit id until the SDK is ready or starts a load, and that
 * load's callback fills interstitialAd and interstitialLoadTime. Each ad's paid listener calls
 * reportPaidEvent, which builds a JSON payload, stores it as that format's AdEvent with action
 * "shown", and sends it. The click handlers later resend that event as "click" and clear it. The
 * fields are public and are written directly by the callback classes.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.beltalor.base.App;
import com.yandex.metrica.YandexMetrica;

import app.ads.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class AdManager2 {
    /**
     * Set by InterstitialLoadCallback when a load succeeds. It is cleared on load failure, on show
     * failure, and after its own paid event.
     */
    public InterstitialAd interstitialAd = null;
    public AppOpenAd appOpenAd = null;
    /**
     * True from the app-open show callback until that ad is dismissed.
     */
    public Boolean appOpenShowing = false;
    public String interstitialAdUnitId = null;
    public AdEvent nativeEvent;
    public AdEvent bannerEvent;
    public AdEvent mrecEvent;
    public AdEvent interstitialEvent;
    public AdEvent appOpenEvent;
    public String adUnitHint;
    /**
     * Time of the last interstitial request, used by the 10-second throttle in loadInterstitial. A
     * load failure resets it to 0 so the next call can retry at once.
     */
    public long lastRequestTime;
    /**
     * Load time of the cached interstitial. A value of 0 means none, and it also makes the
     * one-hour check in isInterstitialReady fail.
     */
    public long interstitialLoadTime;
    public App app;
    public static AdManager2 instance;
    /**
     * Unit id requested while the SDK was not ready. The init callback loads it, and a real
     * request in loadInterstitial clears it.
     */
    public String pendingAdUnitId;

    public AdManager2(Activity activity) {
        app = (App) activity.getApplication();
        // The completion callback is where a queued interstitial gets loaded, because
        // loadInterstitial only records the id while isSdkReady is false.
        MobileAds.initialize(activity, initializationStatus -> {
            final Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency());
            }
            // Load the interstitial requested before the SDK was ready
            if (pendingAdUnitId != null) {
                loadInterstitial(activity, pendingAdUnitId);
            }
        });
    }


    /**
     * getPaidEvent
     */
    public static void reportPaidEvent(AdManager2 adManager, Activity activity, String adUnitId, AdValue adValue, AdapterResponseInfo adapterResponseInfo, Bundle responseExtras) {
        Objects.requireNonNull(adManager);
        Log.i("TAG_Quick_Clean_Debug", "getPaidEvent AdValue: " + adValue);
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        int precisionType = adValue.getPrecisionType();
        String adSourceName = adapterResponseInfo.getAdSourceName();
        String adSourceId = adapterResponseInfo.getAdSourceId();
        String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
        String adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
        // Bundle.getString returns null for a missing key, and org.json drops a key whose value is
        // null, so absent mediation extras are left out of the payload.
        String mediationGroupName = responseExtras.getString("mediation_group_name");
        String mediationABTestName = responseExtras.getString("mediation_ab_test_name");
        String mediationABTestVariant = responseExtras.getString("mediation_ab_test_variant");
        String precisionTypeStr = precisionType + "";
        // Nothing is reported until App.hasStoredUserId is true for this activity.
        if(App.hasStoredUserId(activity)) {
            JSONObject mediationObj;
            // If building the payload throws, the event is still sent, with null data.
            try {
                mediationObj = new JSONObject();
                mediationObj.put("adUnit", adUnitId);
                mediationObj.put("valueMicros", valueMicros);
                mediationObj.put("currencyCode", currencyCode);
                mediationObj.put("precisionType", precisionTypeStr);
                mediationObj.put("adSourceName", adSourceName);
                mediationObj.put("adSourceId", adSourceId);
                mediationObj.put("adSourceInstanceName", adSourceInstanceName);
                mediationObj.put("adSourceInstanceId", adSourceInstanceId);
                mediationObj.put("mediationGroupName", mediationGroupName);
                mediationObj.put("mediationABTestName", mediationABTestName);
                mediationObj.put("mediationABTestVariant", mediationABTestVariant);
            } catch (Exception e) {
                mediationObj = null;
            }
            Log.i("TAG_Quick_Clean_Debug", "getImpressionData getAdUnit: " + adUnitId);
            Log.i("TAG_Quick_Clean_Debug", "getImpressionData IMPRESSION_DATA: " + mediationObj);
            // adUnitId here is a format key such as "interstitial", not an SDK unit id, and an
            // unknown key reports nothing. Each case replaces the stored event for its format so
            // that a later click can resend it.
            switch (adUnitId) {
                case "banner_mrec":
                    adManager.mrecEvent = new AdEvent("admob", App.userId, App.installReferrerData, mediationObj);
                    Objects.toString(mediationObj);
                    adManager.mrecEvent.action = "shown";
                    EventReporter.sendImpressionData(activity, adManager.mrecEvent);
                    break;
                case "banner":
                    adManager.bannerEvent = new AdEvent("admob", App.userId, App.installReferrerData, mediationObj);
                    Objects.toString(mediationObj);
                    adManager.bannerEvent.action = "shown";
                    EventReporter.sendImpressionData(activity, adManager.bannerEvent);
                    break;
                case "interstitial":
                    adManager.interstitialEvent = new AdEvent("admob", App.userId, App.installReferrerData, mediationObj);
                    Objects.toString(mediationObj);
                    adManager.interstitialEvent.action = "shown";
                    // Only the interstitial event records an SDK unit id, taken from
                    // interstitialAdUnitId.
                    adManager.interstitialEvent.adUnitId = adManager.interstitialAdUnitId;
                    EventReporter.sendImpressionData(activity, adManager.interstitialEvent);
                    break;
                case "app_open":
                    adManager.appOpenEvent = new AdEvent("admob", App.userId, App.installReferrerData, mediationObj);
                    Objects.toString(mediationObj);
                    adManager.appOpenEvent.action = "shown";
                    EventReporter.sendImpressionData(activity, adManager.appOpenEvent);
                    break;
                case "banner_native":
                    adManager.nativeEvent = new AdEvent("admob", App.userId, App.installReferrerData, mediationObj);
                    Objects.toString(mediationObj);
                    adManager.nativeEvent.action = "shown";
                    EventReporter.sendImpressionData(activity, adManager.nativeEvent);
                    break;
            }
        }
    }


    /**
     * Treats any non-null initialization status as ready.
     */
    public static Boolean isSdkReady() {
        return com.google.android.gms.ads.MobileAds.getInitializationStatus() != null;
    }


    /**
     * Method to check if interstitial ad is ready
     */
    public Boolean isInterstitialReady(String adUnitId) {
        // A cached ad expires after one hour (3,600,000 ms). With interstitialLoadTime at 0 this
        // check always returns false; an ad loaded at time t and checked at t + 3,600,001 ms also
        // returns false.
        if (System.currentTimeMillis() - interstitialLoadTime > 1000L * 60 * 60) {
            return false;
        } else if (interstitialAd != null) {
            if (adUnitId != null) {
                // When a unit id is given, a cached ad for a different unit counts as not ready.
                return interstitialAd.getAdUnitId().equals(adUnitId);
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Method to load interstitial ad
     */
    public void loadInterstitial(Activity activity, String adUnitId) {
        // Skips when a matching ad is cached or the last request was under 10,000 ms ago. For
        // example, a call 4 s after a request does nothing.
        if (!isInterstitialReady(adUnitId) && (System.currentTimeMillis() - lastRequestTime >= 10000)) {
            if (!AdManager2.isSdkReady()) {
                // Only the latest id is remembered, and the init callback loads it later.
                pendingAdUnitId = adUnitId;
            } else {
                pendingAdUnitId = null;
                // Drops any old or mismatched ad before requesting, so isInterstitialReady stays
                // false while the load is in flight.
                interstitialAd = null;
                interstitialLoadTime = 0L;
                InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, activity));
                // Stamped after the load starts, so repeat calls in the next 10 s are ignored.
                lastRequestTime = System.currentTimeMillis();
            }

        }
    }


    /**
     * Method to log event
     */
    public void logAppOpenEvent(String eventCatName, String statusPropName) {
        // A null event name skips reporting. The status string is sent under a fixed property key
        // for app-open shows.
        if (eventCatName != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SHOW_APP_OPEN_ADMOB_V2", statusPropName);
            YandexMetrica.reportEvent(eventCatName, properties);
        }
    }


    /**
     * Method to log event
     */
    public void logInterstitialEvent(String eventCatName, String statusPropName) {
        // Same as the app-open logger, but under the interstitial property key.
        if (eventCatName != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SHOW_INTER_ADMOB_V2", statusPropName);
            YandexMetrica.reportEvent(eventCatName, properties);
        }
    }


    /**
     * Interface to communicate ad show result
     */
    public interface AdCallback {
        void onAdOpened();
        void onLoadFailed();
        void onAdLoaded();
        void onAdClosed();
    }
}
