// Stand-in for Firebase Remote Config's component registrar, which can't be had here: its component
// factory (R8 name a) makes nothing.
package com.google.firebase.remoteconfig;

import components.DependencyContainer;

public final class RemoteConfigRegistrar {
    private RemoteConfigRegistrar() {
    }

    public static Object a(DependencyContainer container) {
        return null;
    }
}
