// Stand-in for AppMetrica's billing utils provider (R8 name), which can't be had here.
package com.yandex.metrica.impl.ob;

import java.util.concurrent.Executor;

public interface q_2 {
    /** Executor for worker-thread work. */
    Executor a();

    /** Executor for UI-thread work. */
    Executor c();

    /** The billing info manager. */
    s_2 e();
}
