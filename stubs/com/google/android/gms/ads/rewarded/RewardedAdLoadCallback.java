// Stand-in for the old-generation Google Mobile Ads RewardedAdLoadCallback, which can't be had here.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
}
