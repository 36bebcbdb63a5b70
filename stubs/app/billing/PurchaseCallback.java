// Stand-in for AppMetrica's billing SKU details listener, under the name the app's code gives it.
package app.billing;

import com.android.billingclient.api.a_2;
import com.yandex.metrica.impl.ob.q_2;

public class PurchaseCallback {
    public a_2 billingClient;
    public String type;
    public q_2 utilsProvider;
    public ListenerRegistry listenerRegistry;
}
