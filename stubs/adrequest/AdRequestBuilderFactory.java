// Stand-in for the Unity Ads SDK's SCAR ad request factory, which can't be had here.
package adrequest;

import com.google.android.gms.ads.AdRequest;

public class AdRequestBuilderFactory {
    public AdRequest.Builder newBuilder() {
        return new AdRequest.Builder();
    }
}
