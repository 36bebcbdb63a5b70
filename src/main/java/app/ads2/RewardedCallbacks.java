/*
 * Groups a rewarded-ad load listener and event listener, both created once per instance.
 */
package app.ads2;

public final class RewardedCallbacks {
    public RewardedCallbacks() {
        this.loadCallback = new RewardedLoadListener();
        this.eventCallback = new RewardedEventListener();
    }

    public RewardedEventListener eventCallback;
    public RewardedLoadListener loadCallback;
}
