// Stand-in for the Tenjin attribution SDK, which can't be had here: nothing is sent.
package com.tenjin.android;

import android.content.Context;

public final class TenjinSDK {
    private static TenjinSDK instance;

    public enum AppStoreType {
        googleplay
    }

    private TenjinSDK() {
    }

    /**
     * The context and API key are not kept.
     */
    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
    }

    public void connect() {
    }
}
