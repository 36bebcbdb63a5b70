package com.beltalor.functions.duplicate_photo;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Handler for uncaught exceptions.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The throwable is turned into a string and nothing else is done with it.
        Objects.toString(e);
    }
}
