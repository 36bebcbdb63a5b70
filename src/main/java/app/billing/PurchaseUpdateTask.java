/*
 * Holds the owner listener, the purchase and the callback until a worker runs it, then reads the
 * owner's client readiness at that moment.
 */
package app.billing;

import app.period.Task;

/**
 * Sends the request to the billing client when it is ready,
 * otherwise unregisters the callback.
 */
public final class PurchaseUpdateTask extends Task {
    public final TypeQueryListener owner;
    public final com.android.billingclient.api.d_2 purchase;
    public final PurchaseCallback callback;

    public PurchaseUpdateTask(TypeQueryListener owner, com.android.billingclient.api.d_2 purchase, PurchaseCallback callback) {
        this.owner = owner;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        com.android.billingclient.api.a_2 billingClient = owner.billingClient;
        if (billingClient.b()) {
            billingClient.f(purchase, callback);
        } else {
            // Removal is not done here; it is posted to the a() executor, the same executor the
            // other billing tasks use for registry removals.
            owner.utilsProvider.a().execute(new Task() {
                @Override
                public final void execute() {
                    owner.listenerRegistry.removeListener(callback);
                }
            });
        }
    }
}
