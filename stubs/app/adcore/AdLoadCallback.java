// Stand-in for the Unity Ads SDK's SCAR load listener, under the name the app's code gives it.
package app.adcore;

public interface AdLoadCallback {
    void onAdLoaded();
}
