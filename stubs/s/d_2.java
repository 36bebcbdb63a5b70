// Stand-in for Play Billing's BillingFlowParams (R8 name s.d_2), which can't be had here.
package s;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Filled field by field by ActivityPurchase's launch flow: f holds the SKUs; a, b, d, e or g set
 * means the flow asks for extra buy-intent params.
 */
public final class d_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;
}
