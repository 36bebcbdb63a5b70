/*
 * A Handler callback that handles no message and returns false for every one; it is passed where a
 * callback is required but no action is wanted.
 */
package com.beltalor.settings;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Заглушка: ничего не делает.
 */
public final class NoOpHandlerCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
