/*
 * Forwards revenue callbacks from a native banner ad to AdManager.trackImpression under the
 * banner_native label, which records and sends its impression event.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class BannerNativeRevenueListener implements MaxAdRevenueListener {
    public final AdManager adManager;
    public final Activity activity;

    public BannerNativeRevenueListener(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        AdManager.trackImpression(adManager, activity, "banner_native", ad);
    }
}
