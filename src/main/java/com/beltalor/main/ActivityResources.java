/*
 * Gives MainActivity's onDestroy one static hook to call. Its body is empty, so the call has no
 * effect.
 */
package com.beltalor.main;

/**
 * Holds what MainActivity frees when it is destroyed.
 */
public final class ActivityResources {

    /**
     * Called from MainActivity.onDestroy. The hub keeps nothing of its own beyond the activity,
     * so there is nothing to free.
     */
    public static final class ResourceReleaser {
        public static void release() {
        }
    }
}
