/*
 * A rewarded-ad event callback that overrides nothing, keeping base-class behavior.
 */
package app.ads2;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public final class RewardedEventListener extends RewardedAdCallback {
    public RewardedEventListener() {
    }
}
