// Stand-in for AppMetrica's Yandex advertising id service proxy (R8 name), which can't be had here:
// it is made over a binder and asks it nothing.
package app.deviceid;

import android.os.IBinder;

import com.yandex.metrica.identifiers.impl.c_2;

public final class a_2 implements c_2 {
    public a_2(IBinder remote) {
    }
}
