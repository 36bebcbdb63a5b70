// Stand-in for Play Billing's query timeout action, under the name the AppMetrica fragment gives
// it: answers "timed out" with no purchases.
package app.callbacks;

import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.zzp;

public final class TimeoutTask implements Runnable {
    private final QueryResultListener listener;

    public TimeoutTask(QueryResultListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryResult(f_2.n, zzp.zzg());
    }
}
