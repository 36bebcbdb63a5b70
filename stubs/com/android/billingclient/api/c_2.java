// Stand-in for Play Billing's BillingResult under the name R8 gave it in the app's code, which
// can't be had here. BillingResult extends it, so both spellings are one type.
package com.android.billingclient.api;

public class c_2 {
    /** Response code: 0 OK, 3 billing unavailable, -1 service disconnected, -2 not supported. */
    public int a;
    /** Debug message. */
    public String b;
}
