// Stand-in for Play Billing's BillingResult, which can't be had here. Its fields (a: response code,
// b: debug message) come from c_2, the name the rest of the app's code uses for it.
package com.android.billingclient.api;

/**
 * Play Billing's BillingResult has getResponseCode and getDebugMessage; this stub has neither, so
 * code reads fields a and b directly.
 */
public class BillingResult extends c_2 {
    public BillingResult() {
    }

    BillingResult(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }
}
