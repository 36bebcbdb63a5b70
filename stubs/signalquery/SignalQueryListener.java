// Stand-in for the Unity Ads SDK's SCAR signal listener, which can't be had here: no signal is
// ever made, and a failure is not passed on.
package signalquery;

import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import listener.ListenerWrapper;

public final class SignalQueryListener extends QueryInfoGenerationCallback {
    public SignalQueryListener(String id, ListenerWrapper listener, int kind) {
    }
}
