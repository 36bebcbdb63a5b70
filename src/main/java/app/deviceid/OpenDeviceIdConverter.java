/*
 * Turns a bound service's IBinder into an e_2: the local object when the binder lives in this
 * process and already implements e_2, otherwise an OpenDeviceIdProxy that forwards each call over
 * the binder.
 */
package app.deviceid;

import kotlin.jvm.internal.Lambda;

import android.os.IBinder;
import android.os.IInterface;

import com.yandex.metrica.identifiers.impl.u_2;

import app.deviceid.e_2;

import kotlin.jvm.functions.Function1;

public final class OpenDeviceIdConverter extends Lambda implements Function1 {
    public static final OpenDeviceIdConverter INSTANCE = new OpenDeviceIdConverter();

    public OpenDeviceIdConverter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        IBinder iBinder = (IBinder) o;
        // A null binder throws here before any lookup.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "it");
        int i = u_2.b;
        // queryLocalInterface gives a non-null result only for an in-process binder registered
        // under this descriptor; a remote binder yields null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof e_2)) ? new OpenDeviceIdProxy(iBinder) : (e_2) queryLocalInterface;
    }
}
