// Stand-in for Play Billing's BillingClientStateListener, under the name the AppMetrica fragment
// gives it.
package app.callbacks;

import com.android.billingclient.api.c_2;

public interface ConnectionListener {
    void onBillingSetupFinished(c_2 billingResult);

    void onBillingServiceDisconnected();
}
