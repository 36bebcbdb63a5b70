// Stand-in for Play Billing's internal immutable list (R8 name zzp), which can't be had here.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzp {
    private zzp() {
    }

    /** The empty list. */
    public static <E> List<E> zzg() {
        return Collections.emptyList();
    }
}
