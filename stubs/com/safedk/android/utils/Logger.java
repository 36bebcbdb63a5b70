// Stand-in for the SafeDK SDK's Logger, which can't be had here: it logs nothing.
package com.safedk.android.utils;

/**
 * Receives the trace lines the SafeDK instrumentation left in the app.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
