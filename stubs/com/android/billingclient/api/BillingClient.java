// Stand-in for Play Billing's BillingClient, which can't be had here: see BillingClientImpl.
package com.android.billingclient.api;

public abstract class BillingClient {
    public abstract boolean isReady();
}
