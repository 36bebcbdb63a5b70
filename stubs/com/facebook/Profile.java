// Stand-in for the Facebook SDK's Profile, which can't be had here: no profile is ever signed in.
package com.facebook;

public final class Profile {
    /** The companion object (R8 names). */
    public static final b_2 i = new b_2();

    /** The profile id. */
    public String b;

    private Profile() {
    }

    public static final class b_2 {
        private b_2() {
        }
    }
}
