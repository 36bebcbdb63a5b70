// Stand-in for AppMetrica's billing purchases listener, under the name the app's code gives it:
// analytics do nothing, so the answer is dropped.
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

import app.callbacks.QueryResultListener;

public class PurchasesResultHandler implements QueryResultListener {
    @Override
    public void onQueryResult(c_2 billingResult, List<Purchase> purchases) {
    }
}
