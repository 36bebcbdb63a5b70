/*
 * A rewarded-ad load callback that overrides nothing, keeping base-class behavior.
 */
package app.ads2;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadListener extends RewardedAdLoadCallback {
    public RewardedLoadListener() {
    }
}
