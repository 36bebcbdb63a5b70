/*
 * Caches three process-wide strings (user id, install referrer data and ad id) from preferences,
 * and on creation restores the persisted AppState before starting the AppMetrica and Firebase
 * analytics SDKs. The static fields are shared across the process and are filled lazily by
 * hasStoredUserId rather than in onCreate.
 */
package com.beltalor.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import app.ui.AppState;
import core.DefaultAppStateFactory;
import app.ui.GsonPrefs;

public class App extends Application {

    public static String userId = null;
    public static String installReferrerData = null;
    public static String adId = null;

    /**
     * Reads the preferences file named after the package, and fills each static field only while
     * it is still null, so a value already in memory is never re-read. Returns true only when a
     * user id exists, whether from memory or from preferences.
     */
    public static Boolean hasStoredUserId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName(), MODE_PRIVATE);

        if (userId == null)
            userId = sp.getString("KEY_USER_ID_USER_ID", null);

        if (installReferrerData == null)
            installReferrerData = sp.getString("KEY_INSTALL_REFERRER_DATA", null);

        if (adId == null)
            adId = sp.getString("KEY_AD_ID_AD_ID", null);

        Log.i("TAG_Quick_Clean_Debug", "get_AD_ID_AND_USER_ID_AND_REFERRER_DATA USER_ID: " + App.userId);

        return userId != null;
    }

    public AppState appState;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded by the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/beltalor/base/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        AppState state = null;
        // Any load failure is swallowed and falls through to a fresh AppState, so appState is
        // never null once onCreate returns.
        try {
            state = GsonPrefs.loadObject(this, AppState.class.getName(), new DefaultAppStateFactory());
        } catch (Exception ignored) {
        }
        if (state == null)
            state = new AppState();
        this.appState = state;
        // The analytics flag is forced off on every start, whatever value was stored.
        state.analyticsEnabled = false;
        YandexMetricaConfig config =
                YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                        .withLocationTracking(false)
                        .build();
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(this, config);
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);
        FirebaseAnalytics.getInstance(this);
    }

}
