// Stand-in for Play Billing's buy-intent request with extra params (R8 name s.t), which can't be
// had here: the answer is always "billing unavailable".
package s;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class t implements Callable<Bundle> {
    public t(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType, d_2 params,
            Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 3);
        answer.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return answer;
    }
}
