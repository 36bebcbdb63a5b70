// Stand-in for Play Billing's SkuDetailsParams under the R8 name the AppMetrica fragment uses,
// which can't be had here.
package com.android.billingclient.api;

/**
 * Holds no SKU type and no SKU list, unlike Play Billing's SkuDetailsParams.
 */
public class d_2 {
}
