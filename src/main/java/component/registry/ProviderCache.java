/*
 * Holds an application context, a provider of a connected service and an initially empty cache
 * map, with no lookup logic of its own.
 */
package component.registry;

import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;

import provider.ValueProvider;
import service.ConnectedService;

import java.util.HashMap;

public final class ProviderCache {
    /**
     * Raw map guarded by this instance's lock: any code reading or writing it must synchronize on
     * the ProviderCache object.
     */
    @GuardedBy("this")
    public final HashMap cache = new HashMap();
    public final Context context;
    public final ValueProvider<ConnectedService> componentProvider;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public ProviderCache(Context context, ValueProvider<ConnectedService> component) {
        this.context = context;
        this.componentProvider = component;
    }
}
