// Stand-in for Play Billing's PurchasesUpdatedListener, which can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /**
     * purchases is never null here; it is empty when nothing was bought.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
