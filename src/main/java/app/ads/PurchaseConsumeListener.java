/*
 * Passes a consume result back to the BillingManager. It logs the result, then tells
 * manager.listener whether this purchase was consumed, passing true only in the branch for code 0.
 * With a null listener, the result is only logged.
 */
package app.ads;

import app.billing.PurchaseConsumeCallback;

import com.android.billingclient.api.Purchase;

public final class PurchaseConsumeListener implements PurchaseConsumeCallback {
    public final BillingManager manager;
    public final Purchase purchase;

    public PurchaseConsumeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager; this.purchase = purchase;
    }

    @Override
    public final void onPurchaseConsumed(com.android.billingclient.api.c_2 billingResult) {
        manager.logResponse(billingResult);
        // response code 0 means OK
        if (billingResult.a == 0) {
            if (manager.listener != null) {
                manager.listener.onPurchaseUpdated(purchase, true);
            }
        }
        else {
            if (manager.listener != null) {
                manager.listener.onPurchaseUpdated(purchase, false);
            }
        }
    }
}
