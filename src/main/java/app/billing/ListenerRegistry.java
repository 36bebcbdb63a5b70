/*
 * Keeps the set of outstanding billing listeners for one billing client. Workers add and remove
 * entries, and each removal that leaves the set empty posts a ListenerClearTask to the main
 * thread.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import app.tasks.ListenerClearTask;

public final class ListenerRegistry {
    public final com.android.billingclient.api.a_2 billingClient;
    public final Handler handler;
    /**
     * A LinkedHashSet keeps one entry per listener however often it is added; it is not
     * synchronized.
     */
    public final LinkedHashSet listeners;

    @WorkerThread
    public final void addListener(Object listener) {
        listeners.add(listener);
    }

    /** Removes the listener; once none is left, posts a task to the main thread. */
    @WorkerThread
    public final void removeListener(Object listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
        // The check runs after every removal, so removing a listener that was never added still
        // posts the task when the set is empty.
        if (listeners.size() == 0) {
            handler.post(new ListenerClearTask(this, 1));
        }
    }

    public ListenerRegistry(com.android.billingclient.api.a_2 billingClient) {
        // The handler is bound to the main looper, so posted tasks run on the UI thread whichever
        // worker removes the last listener.
        Handler handler = new Handler(Looper.getMainLooper());
        this.billingClient = billingClient;
        this.handler = handler;
        listeners = new LinkedHashSet();
    }
}
