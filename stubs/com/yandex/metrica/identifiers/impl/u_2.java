// Stand-in for an AppMetrica identifiers holder class (R8 name), which can't be had here: its
// value is read and not used.
package com.yandex.metrica.identifiers.impl;

public final class u_2 {
    public static int b;

    private u_2() {
    }
}
