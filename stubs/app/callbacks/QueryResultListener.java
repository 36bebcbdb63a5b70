// Stand-in for Play Billing's PurchasesResponseListener, under the name the AppMetrica fragment
// gives it.
package app.callbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface QueryResultListener {
    void onQueryResult(c_2 billingResult, List<Purchase> purchases);
}
