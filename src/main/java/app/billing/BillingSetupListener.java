/*
 * Reacts to the billing service connection. On a successful setup result it creates one
 * TypeQueryListener for each SKU type, registers it in the shared ListenerRegistry and schedules a
 * SkuQueryTask to start that type's query. Setup handling moves off the UI callback onto the
 * executor from utilsProvider.a(), and each query runs on the executor from c(). Every listener
 * created here reports into the single registry built in the constructor, which tracks the queries
 * still outstanding.
 */
package app.billing;

import androidx.annotation.UiThread;

import com.yandex.metrica.impl.ob.p_2;
import com.yandex.metrica.impl.ob.q_2;

import kotlin.collections.CollectionsKt;
import app.callbacks.ConnectionListener;
import kotlin.jvm.internal.Intrinsics;
import app.period.Task;

/**
 * Once the billing setup has finished successfully, starts a query for each of the
 * "inapp" and "subs" SKU types.
 */
public final class BillingSetupListener implements ConnectionListener {
    public final p_2 config;
    public final com.android.billingclient.api.a_2 billingClient;
    public final q_2 utilsProvider;
    public final ListenerRegistry listenerRegistry;

    public BillingSetupListener(
            p_2 config,
            com.android.billingclient.api.a_2 billingClient,
            q_2 utilsProvider
    ) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(utilsProvider, "utilsProvider");
        this.config = config;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        // The registry is built once per setup listener from the same billing client, so listeners
        // for both SKU types share it.
        listenerRegistry = new ListenerRegistry(
                billingClient
        );
    }

    @Override
    @UiThread
    public final void onBillingServiceDisconnected() {
        // Nothing to do on disconnect.
    }

    @Override
    @UiThread
    public final void onBillingSetupFinished(final com.android.billingclient.api.c_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // The work is posted to the a() executor, so this @UiThread callback returns without
        // waiting for the queries.
        this.utilsProvider.a().execute(new Task() {
            @Override
            public final void execute() {
                BillingSetupListener billingSetupListener = BillingSetupListener.this;
                // Only a result code of 0 starts queries; any other code does nothing and leaves
                // the registry empty.
                if (billingResult.a == 0) {
                    for (String type : CollectionsKt.listOf(new String[] { "inapp", "subs" })) {
                        TypeQueryListener listener = new TypeQueryListener(
                                billingSetupListener.config,
                                billingSetupListener.billingClient,
                                billingSetupListener.utilsProvider,
                                type,
                                billingSetupListener.listenerRegistry
                        );
                        // The listener is added before its task is scheduled, so the registry
                        // already counts it when SkuQueryTask or a later callback removes it.
                        billingSetupListener.listenerRegistry.addListener(listener);
                        billingSetupListener.utilsProvider.c().execute(
                                new SkuQueryTask(type, listener, billingSetupListener)
                        );
                    }
                }
            }
        });
    }
}
