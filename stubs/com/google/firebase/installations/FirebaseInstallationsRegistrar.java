// Stand-in for Firebase Installations' component registrar, which can't be had here: its component
// factory (R8 name a) makes nothing.
package com.google.firebase.installations;

import components.DependencyContainer;

public final class FirebaseInstallationsRegistrar {
    private FirebaseInstallationsRegistrar() {
    }

    public static Object a(DependencyContainer container) {
        return null;
    }
}
