package app.deviceid;

import kotlin.reflect.internal.k_2;

import android.os.IBinder;
import android.os.IInterface;

import com.yandex.metrica.identifiers.impl.u_2;

import app.deviceid.e_2;

import z7.l_2;

/**
 * Wraps a bound IBinder. It returns the in-process object if that is an e_2, otherwise an
 * OpenDeviceIdProxy that transacts across processes.
 */
public final class OpenDeviceIdConverter extends k_2 implements l_2 {
    public static final OpenDeviceIdConverter INSTANCE = new OpenDeviceIdConverter();

    public OpenDeviceIdConverter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        IBinder iBinder = (IBinder) o;
        k4.b_2.h(iBinder, "it");
        int i = u_2.b;
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        // A remote binder never matches here, so the proxy path is taken.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof e_2)) ? new OpenDeviceIdProxy(iBinder) : (e_2) queryLocalInterface;
    }
}
