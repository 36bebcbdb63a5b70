// Stand-in for Play Billing's internal helper (R8 name zza: logging and buy-intent bundles), which
// can't be had here.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import s.d_2;

public final class zza {
    private zza() {
    }

    /** Logs a warning. */
    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a verbose line. */
    public static void zzj(String tag, String message) {
        Log.v(tag, message);
    }

    /** The extras of a buy intent; starts empty. */
    public static Bundle zze(d_2 params, boolean apiVersion9, String q, String b) {
        return new Bundle();
    }

    /** Response code in a service answer; 6 (error) when there is no answer. */
    public static int zza(Bundle bundle, String tag) {
        if (bundle == null) {
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /** Debug message in a service answer; empty when there is none. */
    public static String zzh(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
