// Stand-in for Play Billing's table of ready-made BillingResults (R8 name), which can't be had here.
package com.android.billingclient.api;

public final class f_2 {
    /** Extra buy-intent parameters not supported. */
    public static final BillingResult g = new BillingResult(-2, "Client does not support extra params.");
    /** Empty SKU type (developer error). */
    public static final BillingResult f = new BillingResult(5, "Invalid SKU type.");
    /** Offer id tokens not supported. */
    public static final BillingResult h = new BillingResult(-2, "Client does not support offer_id_token.");
    /** Not connected. */
    public static final BillingResult m = new BillingResult(-1, "Service connection is disconnected.");
    /** Timed out. */
    public static final BillingResult n = new BillingResult(-3, "Timeout communicating with service.");
    /** Subscriptions not supported. */
    public static final BillingResult o = new BillingResult(-2, "Client does not support subscriptions.");
    /** Multi-item purchases not supported. */
    public static final BillingResult p = new BillingResult(-2, "Client does not support multi-item purchases.");

    private f_2() {
    }
}
