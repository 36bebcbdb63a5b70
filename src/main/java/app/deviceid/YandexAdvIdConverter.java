/*
 * Turns a bound service's IBinder into a c_2: the local object when the binder is in this process
 * and implements c_2, otherwise a new a_2 built around the binder.
 */
package app.deviceid;

import kotlin.jvm.internal.Lambda;

import android.os.IBinder;
import android.os.IInterface;

import app.deviceid.a_2;

import kotlin.jvm.functions.Function1;

public final class YandexAdvIdConverter extends Lambda implements Function1 {
    public static final YandexAdvIdConverter INSTANCE = new YandexAdvIdConverter();

    public YandexAdvIdConverter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        IBinder iBinder = (IBinder) o;
        // A null binder throws here before any lookup.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "it");
        int i = com.yandex.metrica.identifiers.impl.b_2.b;
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.yandex.android.advid.service.YandexAdvIdInterface");
        // A local interface of another type fails the instanceof check and also gets the a_2
        // wrapper.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof com.yandex.metrica.identifiers.impl.c_2)) ? new a_2(iBinder) : (com.yandex.metrica.identifiers.impl.c_2) queryLocalInterface;
    }
}
