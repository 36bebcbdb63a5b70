// Stand-in for Firebase A/B Testing's component registrar, which can't be had here: its component
// factory (R8 name a) makes nothing.
package com.google.firebase.abt.component;

import components.DependencyContainer;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    public static Object a(DependencyContainer container) {
        return null;
    }
}
