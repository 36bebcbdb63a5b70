// Stand-in for the Unity Ads SDK's SCAR signal collector base, which can't be had here.
package signal;

import android.content.Context;

import com.facebook.appevents.m_2;
import com.facebook.internal.s_2;

public abstract class SignalGenerator {
    public abstract void generateSignal(Context context, String id, boolean isInterstitial, m_2 callback, s_2 callbacks);

    public abstract void generateDefaultSignal(Context context, boolean isInterstitial, m_2 callback, s_2 callbacks);
}
