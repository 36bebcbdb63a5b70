// Stand-in for Play Billing's SkuDetailsResponseListener, under the name the app's code gives it.
package app.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface SkuDetailsCallback {
    void onSkuDetailsResponse(c_2 billingResult, List<SkuDetails> skuDetailsList);
}
