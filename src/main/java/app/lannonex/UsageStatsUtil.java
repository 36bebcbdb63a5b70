/*
 * Finds installed non-system apps whose last use falls before a cutoff the given number of days
 * back. It reads usage stats aggregated over all recorded time from the UsageStatsManager. Each
 * package is looked up in the PackageManager to read FLAG_SYSTEM, and packages that cannot be
 * looked up are left out.
 */
package app.lannonex;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UsageStatsUtil {
    /**
     * Returns usage stats of non-system apps not used within the given number of days.
     */
    public static List<UsageStats> queryLannoNex(Context context, int days) {
        // The 24L makes the product a long, so large day counts do not overflow int; for example,
        // days = 30 gives 2,592,000,000 ms, past Integer.MAX_VALUE.
        long cutoff = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000L;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");

        // A start time of 0 covers all recorded history up to now; the map is keyed by package
        // name.
        Map<String, UsageStats> stats = usageStatsManager.queryAndAggregateUsageStats(0, System.currentTimeMillis());

        ArrayList<UsageStats> list = new ArrayList<>();
        if (stats != null) {
            for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
                UsageStats usageStats = entry.getValue();
                String packageName = usageStats.getPackageName();

                Boolean isSystemApp;

                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo app;

                    app = pm.getApplicationInfo(packageName, 0);

                    isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (Exception e) {
                    // Null marks a package the PackageManager cannot resolve, such as one no
                    // longer installed; the check below skips such entries.
                    isSystemApp = null;
                    e.toString();
                }

                long usage;
                // From Android Q the last time the app was visible is used, and earlier versions
                // fall back to the last time it was used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    usage = usageStats.getLastTimeVisible();
                } else {
                    usage = usageStats.getLastTimeUsed();
                }
                if (isSystemApp != null) {
                    if (!isSystemApp) {
                        // The test is strictly before the cutoff, so an app last used exactly at
                        // the cutoff is not listed.
                        if (usage < cutoff) {
                            list.add(usageStats);
                        }
                    }
                }
            }
        }

        return list;
    }
}
