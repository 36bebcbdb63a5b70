// Stand-in for Play Billing's acknowledge-purchase response listener, under the name the app's
// code gives it.
package app.billing;

import com.android.billingclient.api.c_2;

public interface PurchaseConsumeCallback {
    void onPurchaseConsumed(c_2 billingResult);
}
