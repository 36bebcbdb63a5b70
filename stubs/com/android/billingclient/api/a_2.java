// Stand-in for Play Billing's BillingClient under the R8 name the AppMetrica fragment (app/billing)
// uses, which can't be had here. No code makes one.
package com.android.billingclient.api;

public abstract class a_2 {
    /** Whether the client is connected. */
    public abstract boolean b();

    /** Asks for the purchase history of one SKU type; the answer goes to the listener. */
    public abstract void d(String skuType, Object listener);

    /** Asks for SKU details; the answer goes to the listener. */
    public abstract void f(d_2 params, Object listener);
}
