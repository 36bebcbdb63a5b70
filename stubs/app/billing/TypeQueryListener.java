// Stand-in for AppMetrica's billing listener for one SKU type, under the name the app's code
// gives it.
package app.billing;

import com.android.billingclient.api.a_2;
import com.yandex.metrica.impl.ob.p_2;
import com.yandex.metrica.impl.ob.q_2;

public final class TypeQueryListener {
    public final p_2 config;
    public final a_2 billingClient;
    public final q_2 utilsProvider;
    public final String type;
    public final ListenerRegistry listenerRegistry;

    public TypeQueryListener(p_2 config, a_2 billingClient, q_2 utilsProvider, String type, ListenerRegistry listenerRegistry) {
        this.config = config;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.type = type;
        this.listenerRegistry = listenerRegistry;
    }
}
