package com.beltalor.functions.duplicate_photo;

import androidx.annotation.NonNull;

import android.util.Log;

/**
 * Handler for uncaught exceptions.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The thread ends; the throwable is logged so the failure is not lost.
        Log.e("CrashLogger", "Uncaught on " + t.getName(), e);
    }
}
