// Stand-in for Play Billing's PurchasesUpdatedListener, under the name the AppMetrica fragment
// gives it.
package app.callbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(c_2 billingResult, List<? extends Purchase> purchases);
}
