/*
 * Handles a SKU details query: it logs the response and, on success, stores each returned
 * SkuDetails in manager.skuDetailsMap. Whether or not the query succeeded, a non-null callback
 * then receives onBillingFailed, after a log line saying whether the map holds any entries.
 */
package app.ads;

import android.util.Log;

import app.billing.SkuDetailsCallback;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class SkuDetailsListener implements SkuDetailsCallback {
    public final BillingManager manager;
    public final BillingManager.BillingListener callback;

    public SkuDetailsListener(BillingManager manager, BillingManager.BillingListener callback) {
        this.manager = manager; this.callback = callback;
    }

    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.c_2 billingResult,
        List<SkuDetails> list) {
        manager.logResponse(billingResult);
        // response code 0 means OK
        if (billingResult.a == 0) {
            Log.i("TAG_BillingManager ", "onSkuDetailsResponse list: " + list);
            // list must be non-null in this branch; an empty list adds nothing and leaves earlier
            // entries in place.
            for (final SkuDetails skuDetails : list) {
                manager.skuDetailsMap.put(skuDetails.c(), skuDetails);
            }
        }

        if (callback != null) {
            Log.i("TAG_BillingManager ", "isSkuDetailsAvailable: " + !manager.skuDetailsMap.isEmpty());
            callback.onBillingFailed();
        }
    }
}
