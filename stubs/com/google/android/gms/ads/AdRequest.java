// Stand-in for the Google Mobile Ads SDK's AdRequest, which can't be had here: a request carries
// nothing, since no ad ever fills.
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Old-generation (query info) form; the info is not kept.
         */
        public Builder setAdInfo(AdInfo adInfo) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
