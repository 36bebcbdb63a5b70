// Stand-in for Firebase Cloud Messaging's component registrar, which can't be had here: its
// component factory (R8 name a) makes nothing.
package com.google.firebase.messaging;

import components.DependencyContainer;

public final class FirebaseMessagingRegistrar {
    private FirebaseMessagingRegistrar() {
    }

    public static Object a(DependencyContainer container) {
        return null;
    }
}
