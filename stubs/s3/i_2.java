// Stand-in for Firebase Remote Config's RemoteConfigComponent (R8 name s3.i_2), which can't be had
// here.
package s3;

public final class i_2 {
    private b_2 remoteConfig;

    /** The default remote-config client, made on first use. */
    public synchronized b_2 c() {
        if (remoteConfig == null) {
            remoteConfig = new b_2();
        }
        return remoteConfig;
    }
}
