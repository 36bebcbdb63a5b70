// Stand-in for the Unity Ads SDK's SCAR signal metadata (dispatch group and result), which can't
// be had here.
package listener;

import com.facebook.appevents.m_2;
import com.facebook.internal.s_2;

public final class ListenerWrapper {
    public ListenerWrapper(m_2 callback, Object extra, s_2 callbacks) {
    }
}
