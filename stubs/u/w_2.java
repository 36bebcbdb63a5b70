// Stand-in for the Facebook SDK's ProfileManager (R8 name u.w_2), which can't be had here: there is
// no current profile.
package u;

import com.facebook.Profile;

public final class w_2 {
    /** The shared manager. */
    public static final w_2 d = new w_2();

    /** The current profile; always null. */
    public Profile c;

    private w_2() {
    }

    /** The shared manager. */
    public w_2 a() {
        return this;
    }
}
