// Stand-in for Play Billing's BillingClient implementation under the R8 name the AppMetrica
// fragment (app/billing) uses, which can't be had here. No code makes one.
package com.android.billingclient.api;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class b_2 extends a_2 {
    /** Runs the task with a timeout; null when it could not be started. */
    public abstract <T> Future<T> k(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler);

    /** Handler the answers are posted to. */
    public abstract Handler h();

    /** The result reported when a task could not be started. */
    public abstract c_2 j();
}
