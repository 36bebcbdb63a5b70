package app.ads;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.billing.PurchaseConsumeCallback;

/**
 * Play Billing wrapper for the "skunoads" subscription. It connects at once, loads the SKU details
 * into skuDetailsMap, checks the owned purchases and acknowledges new ones.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public static final String SKU = "skunoads";

    public static BillingManager instance;

    public final Activity activity;
    public BillingClientImpl billingClient;
    public BillingListener listener;
    /**
     * Set by the purchase screen; it receives the results of the purchase flow it starts.
     */
    public BillingListener purchaseListener;
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public String pendingSku;
    /**
     * An owned, acknowledged SKU purchase is known.
     */
    public Boolean owned = false;

    public interface BillingListener {
        void onLoadStarted();

        void onSubscriptionChecked(Boolean isPremium);

        void onPurchaseUpdated(Purchase purchase, Boolean isSub);

        void onBillingFailed();

        void onBillingServiceDisconnected();
    }

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new BillingClientImpl(activity, this);
        if (listener != null) listener.onLoadStarted();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logResponse(billingResult);
                if (billingResult.a == 0) {
                    billingClient.querySkuDetailsAsync("subs", Collections.singletonList(SKU),
                            new SkuDetailsListener(BillingManager.this, BillingManager.this.listener));
                    queryOwned();
                } else if (BillingManager.this.listener != null) {
                    BillingManager.this.listener.onSubscriptionChecked(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (BillingManager.this.listener != null)
                    BillingManager.this.listener.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * Reads the owned subscriptions, acknowledges those not yet acknowledged and reports whether
     * the SKU is owned.
     */
    void queryOwned() {
        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                logResponse(billingResult);
                if (billingResult.a == 0) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
                if (listener != null) listener.onSubscriptionChecked(owned);
            }
        });
    }

    public Boolean hasOwnedSku() {
        return owned;
    }

    public void logResponse(c_2 billingResult) {
        Log.i("TAG_BillingManager ", "responseCode: " + billingResult.a + " debugMessage: " + billingResult.b);
    }

    /**
     * Purchase flow results: each bought SKU is acknowledged and reported; a failed flow is reported
     * as an error, a flow the user cancelled (code 1) as no result.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        logResponse(billingResult);
        // The purchase screen's listener takes over, so the acknowledgement that
        // PurchaseConsumeListener reports to listener reaches the screen that started the flow.
        if (purchaseListener != null) listener = purchaseListener;
        if (billingResult.a == 0 && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                if (purchase.isAcknowledged() && listener != null)
                    listener.onPurchaseUpdated(purchase, owned);
            }
        } else if (listener != null) {
            listener.onPurchaseUpdated(null, billingResult.a == 1 ? null : Boolean.FALSE);
        }
    }

    /**
     * Counts an acknowledged SKU purchase as owned; a purchased one not yet acknowledged is
     * acknowledged and then reported through PurchaseConsumeListener.
     */
    void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || !purchase.getSkus().contains(SKU)) return;
        if (purchase.isAcknowledged()) {
            owned = true;
            return;
        }
        final PurchaseConsumeListener consumeListener = new PurchaseConsumeListener(this, purchase);
        billingClient.acknowledgePurchase(purchase.getPurchaseToken(), new PurchaseConsumeCallback() {
            @Override
            public void onPurchaseConsumed(c_2 billingResult) {
                if (billingResult.a == 0) owned = true;
                consumeListener.onPurchaseConsumed(billingResult);
            }
        });
    }
}
