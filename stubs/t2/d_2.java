// Stand-in for Firebase's FirebaseApp (R8 name t2.d_2), which can't be had here: it only hands out
// the remote-config component.
package t2;

import s3.i_2;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private final i_2 remoteConfigComponent = new i_2();

    private d_2() {
    }

    /**
     * Never throws, unlike Firebase, which throws before the app is initialized.
     */
    public static d_2 c() {
        return INSTANCE;
    }

    /**
     * The component of the given type; only the remote-config component (s3.i_2) exists, null for
     * any other type.
     */
    public <T> T b(Class<T> type) {
        return type.isInstance(remoteConfigComponent) ? type.cast(remoteConfigComponent) : null;
    }
}
