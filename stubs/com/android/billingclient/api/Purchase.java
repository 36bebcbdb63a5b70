// Stand-in for Play Billing's Purchase, which can't be had here: billing never answers with any,
// so only a test makes one (see BillingClientImpl.ownedForTest).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Read from JSON keys "productId", "purchaseState" (1 purchased, 2 pending), "acknowledged" and
 * "purchaseToken".
 */
public class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
    }

    /**
     * Only "productId" is read. Play Billing's Purchase first reads a "productIds" array, which
     * this stub never looks at.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public int getPurchaseState() {
        // This gives the raw JSON value, or 0 when the key is absent. Play Billing maps a raw 4 to
        // pending and any other value, including a missing key, to purchased.
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
    }
}
