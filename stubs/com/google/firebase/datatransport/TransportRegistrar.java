// Stand-in for Firebase Data Transport's component registrar, which can't be had here: its
// component factory (R8 name a) makes nothing.
package com.google.firebase.datatransport;

import components.DependencyContainer;

public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    public static Object a(DependencyContainer container) {
        return null;
    }
}
