// Stand-in for Play Billing's BillingClient implementation, which can't be had here: billing is
// unavailable, nothing is owned and no purchase flow ever completes.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import app.billing.PurchaseConsumeCallback;
import app.billing.SkuDetailsCallback;

/**
 * Answers every call later on the main thread. startConnection reports billing unavailable (3) and
 * the client stays not ready; queries then answer "disconnected" with empty lists.
 */
public final class BillingClientImpl extends BillingClient {
    /**
     * TEST ONLY: set by a test (never by app code) before startConnection to play a device on
     * which these purchases are owned. While it is non-null, startConnection answers OK, the
     * client is ready, queryPurchasesAsync answers this list and acknowledgePurchase answers OK.
     */
    public static List<Purchase> ownedForTest;

    /**
     * Feature flags read by the launch flow in ActivityPurchase: subscriptions (i), extra
     * buy-intent params (k), buy-intent API 9 (l), offer id tokens (n), API 15 (o) and multi-item
     * purchases (p). All stay false.
     */
    public boolean i, k, l, n, o, p;
    /** Passed through to the buy-intent extras; unset. */
    public String q;
    /** Passed through to the buy-intent extras; unset. */
    public String b;
    public final Context f;
    /** Main-thread handler that answers are posted to. */
    public final Handler c;

    private static final BillingResult OK = new BillingResult(0, "");
    private static final BillingResult UNAVAILABLE =
            new BillingResult(3, "Billing service unavailable on device.");

    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    public BillingClientImpl(Context context, PurchasesUpdatedListener purchasesListener) {
        this.f = context.getApplicationContext();
        this.c = new Handler(Looper.getMainLooper());
        this.purchasesListener = purchasesListener;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // This is settled before the answer is posted, so isReady already gives its final value
        // when startConnection returns. In Play Billing, isReady stays false until setup has
        // succeeded.
        connected = ownedForTest != null;
        final BillingResult result = connected ? OK : UNAVAILABLE;
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result);
            }
        });
    }

    /**
     * Answers an empty list: no SKU details are ever known.
     */
    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsCallback listener) {
        final BillingResult result = connected ? OK : f_2.m;
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, new ArrayList<SkuDetails>());
            }
        });
    }

    /**
     * Answers an empty list, or ownedForTest (whatever skuType) while a test has set it.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final BillingResult result = connected ? OK : f_2.m;
        final List<Purchase> owned = new ArrayList<>();
        if (connected && ownedForTest != null) {
            owned.addAll(ownedForTest);
        }
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, owned);
            }
        });
    }

    /**
     * The token is ignored, and the answer depends only on whether the client is connected. Play
     * Billing acknowledges the particular purchase that the token names.
     */
    public void acknowledgePurchase(String purchaseToken, final PurchaseConsumeCallback listener) {
        final BillingResult result = connected ? OK : f_2.m;
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseConsumed(result);
            }
        });
    }

    /**
     * Reports the result of a purchase attempt to the purchases listener, with no purchases.
     */
    public void i(final BillingResult result) {
        if (purchasesListener == null) {
            return;
        }
        c.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, new ArrayList<Purchase>());
            }
        });
    }

    /**
     * Runs the task at once on the calling thread and returns its finished Future; the timeout,
     * timeout action and handler are not needed for that.
     */
    public <T> Future<T> k(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<T> future = new FutureTask<>(task);
        future.run();
        return future;
    }
}
