// Stand-in for Play Billing's purchases query task under the R8 name the AppMetrica fragment uses,
// which can't be had here: nothing is owned, so it answers "disconnected" with no purchases.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzp;

import java.util.concurrent.Callable;

import app.callbacks.QueryResultListener;

public final class e_2 implements Callable<Void> {
    private final QueryResultListener listener;

    public e_2(b_2 client, String skuType, QueryResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        listener.onQueryResult(f_2.m, zzp.zzg());
        return null;
    }
}
