// Stand-in for Google Play services' AdvertisingIdClient, which can't be had here: no advertising
// id is known.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * Unlike Play services, this never blocks or throws.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        private Info() {
        }

        /**
         * Always null: there is no advertising id.
         */
        public String getId() {
            return null;
        }
    }
}
