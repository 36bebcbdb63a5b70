// Stand-in for Firebase's heartbeat info (usage), which RegistrarFactory builds: it records nothing.
package usage;

import android.content.Context;

import java.util.Set;

import provider.ValueProvider;

public final class UsageMonitor {
    public UsageMonitor(Context context, String persistenceKey, Set consumers, ValueProvider userAgentSource) {
    }
}
