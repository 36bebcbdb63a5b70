/*
 * Forwards each interstitial revenue callback to AdManager.trackImpression under the interstitial
 * label; AdManager.loadInterstitial attaches a new one to every interstitial it creates.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class InterstitialRevenueListener implements MaxAdRevenueListener {
    public final AdManager adManager;
    public final Activity activity;

    public InterstitialRevenueListener(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        AdManager.trackImpression(adManager, activity, "interstitial", ad);
    }
}
