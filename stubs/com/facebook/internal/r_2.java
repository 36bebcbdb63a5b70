// Stand-in for Firebase Remote Config's "apply settings" task (R8 moved it to
// com.facebook.internal.r_2), which can't be had here: nothing is fetched, so there is nothing to
// apply.
package com.facebook.internal;

import java.util.concurrent.Callable;

import s3.b_2;
import s3.g_2;

public final class r_2 implements Callable<Void> {
    public r_2(b_2 remoteConfig, g_2 settings, int kind) {
    }

    @Override
    public Void call() {
        return null;
    }
}
