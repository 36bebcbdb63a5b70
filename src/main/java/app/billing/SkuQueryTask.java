/*
 * Created by BillingSetupListener for each SKU type and run on the c() executor. On a ready client
 * it calls d with the type and hands over the TypeQueryListener as its callback.
 */
package app.billing;

import app.period.Task;

/**
 * Starts the query for one SKU type when the billing client is ready,
 * otherwise unregisters the listener of that query.
 */
public final class SkuQueryTask extends Task {
    public final TypeQueryListener listener;
    public final String skuType;
    public final BillingSetupListener owner;

    public SkuQueryTask(String skuType, TypeQueryListener listener, BillingSetupListener owner) {
        this.skuType = skuType;
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (owner.billingClient.b()) {
            owner.billingClient.d(skuType, listener);
        } else {
            // The listener was added before this task was scheduled, so removing it lowers the
            // registry's count and may post its clear task.
            owner.utilsProvider.a().execute(new Task() {
                @Override
                public final void execute() {
                    owner.listenerRegistry.removeListener(listener);
                }
            });
        }
    }
}
