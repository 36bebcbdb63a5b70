// Stand-in for the Unity Ads SDK's SCAR ad interface, under the name the app's code gives it.
package app.adcore;

import android.app.Activity;

public interface AdLoadable {
    void loadAd(AdLoadCallback callback);

    void show(Activity activity);
}
