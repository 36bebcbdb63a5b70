// Stand-in for the Facebook SDK's start-up check (R8 name u.m_2), which can't be had here: there is
// nothing to check.
package u;

public final class m_2 {
    private m_2() {
    }

    public static void j() {
    }
}
