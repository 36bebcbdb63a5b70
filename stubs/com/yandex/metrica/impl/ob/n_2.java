// Stand-in for AppMetrica's billing info updater (R8 name), which can't be had here: it records
// nothing.
package com.yandex.metrica.impl.ob;

import java.util.Map;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }

    public static void a(n_2 updater, Map inAppDetails, Map subsDetails, String skuType, s_2 billingInfoManager, Object extra, int mask) {
    }
}
