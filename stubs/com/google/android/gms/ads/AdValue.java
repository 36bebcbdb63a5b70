// Stand-in for the Google Mobile Ads SDK's AdValue, which can't be had here: no ad fills, so no
// value is ever paid.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract long getValueMicros();

    public abstract String getCurrencyCode();

    public abstract int getPrecisionType();
}
