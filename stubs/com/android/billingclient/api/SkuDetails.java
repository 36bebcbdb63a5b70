// Stand-in for Play Billing's SkuDetails, which can't be had here: billing never answers with any,
// so only a test makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The details as JSON text. */
    public final String a;
    /** The same details, parsed. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** Package name; empty when absent. */
    public String e() {
        return b.optString("packageName");
    }

    /** Same as getSku(). */
    public String c() {
        return getSku();
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }
}
