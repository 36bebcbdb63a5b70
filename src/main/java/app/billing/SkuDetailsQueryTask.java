/*
 * Pairs a PurchaseCallback owner with a PurchasesResultHandler and, when run, starts the owner's
 * SKU query through the concrete client b_2. Each path that cannot start the query calls the
 * handler with a status from f_2 or the client and zzp.zzg() as the list. An outer readiness
 * failure is handled differently: the handler is removed from the registry instead of being
 * called.
 */
package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzp;

import app.callbacks.QueryResultListener;
import app.callbacks.TimeoutTask;
import app.period.Task;

/**
 * Runs the query for the owner's SKU type on the billing client, reporting an empty
 * result when the client is not ready, the type is empty or the query cannot be started.
 */
public final class SkuDetailsQueryTask extends Task {
    public final PurchaseCallback owner;
    public final PurchasesResultHandler callback;

    public SkuDetailsQueryTask(PurchaseCallback owner, PurchasesResultHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        if (this.owner.billingClient.b()) {
            PurchaseCallback owner = this.owner;
            com.android.billingclient.api.a_2 client = owner.billingClient;
            String skuType = owner.type;
            QueryResultListener listener = this.callback;
            // The cast requires the client to be a b_2; any other implementation throws
            // ClassCastException here.
            com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) client;
            // Readiness is checked again on b_2; if it turned false after the outer check, the
            // handler gets f_2.m instead of being unregistered.
            if (!clientImpl.b()) {
                listener.onQueryResult(com.android.billingclient.api.f_2.m, zzp.zzg());
            } else if (TextUtils.isEmpty(skuType)) {
                zza.zzk("BillingClient", "Please provide a valid SKU type.");
                listener.onQueryResult(com.android.billingclient.api.f_2.f, zzp.zzg());
            } else if (clientImpl.k(new com.android.billingclient.api.e_2(clientImpl, skuType, listener), 30000L,
                    new TimeoutTask(listener, 3), clientImpl.h()) == null) {
                listener.onQueryResult(clientImpl.j(), zzp.zzg());
            }
        } else {
            // When the client is not ready, the handler is dropped from the registry on the a()
            // executor and receives no result.
            this.owner.utilsProvider.a().execute(new Task() {
                @Override
                public final void execute() {
                    owner.listenerRegistry.removeListener(callback);
                }
            });
        }
    }
}
