// Stand-in for the AppLovin MAX SDK's MaxAdRevenueListener, which can't be had here: no ad fills,
// so no revenue is ever paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
