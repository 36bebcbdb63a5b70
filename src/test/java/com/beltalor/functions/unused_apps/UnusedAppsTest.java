/*
 * Tests the unused-apps screen against usage stats faked through Robolectric's UsageStatsManager
 * shadow. Setup allows the usage-stats app op and installs four apps with 2 MiB sparse apks, last
 * used 2, 10, 40 and 100 days ago, the last marked as a system app. The screen test switches
 * periods with the radio buttons, waiting each time for a new adapter, then uninstalls an app
 * through the delete intent and a faked result. The second test calls UsageStatsUtil.queryLannoNex
 * directly to pin down the cutoff.
 */
package com.beltalor.functions.unused_apps;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.installUserApp;
import static com.beltalor.functions.ToolsTestSupport.sparse;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.lannonex.UsageStatsUtil;
import model.UnusedAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** J33 unused apps: apps not used in 7 / 30 / 90 days, from usage stats, and uninstall. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAppsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Read once per test instance, so every usage time is measured from the same moment.
     */
    private final long now = System.currentTimeMillis();

    private void usedDaysAgo(String packageName, String label, double days, boolean system) throws Exception {
        // The 2 MiB size of the sparse apk is the size the removal message shows.
        installUserApp(packageName, label, sparse(new File(app().getFilesDir(), packageName + ".apk"), 2 * 1024 * 1024));
        if (system) {
            // FLAG_SYSTEM is set on the package info the shadow keeps, which makes this app a
            // system app that must never be listed.
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        // E.g. 10 days gives now − 864,000,000 ms; multiplying before the cast keeps fractional
        // days such as 7.001 to the millisecond.
        long used = now - (long) (days * DAY);
        // First, last, last-used and last-visible times are all set to the same moment in the
        // INTERVAL_BEST bucket.
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(used).setLastTimeStamp(used)
                        .setLastTimeUsed(used).setLastTimeVisible(used).build());
    }

    @Before
    public void usage() throws Exception {
        // Allowing GET_USAGE_STATS for this app's uid and package lets usage stats be queried.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        usedDaysAgo("com.example.recent", "Recent", 2, false);
        usedDaysAgo("com.example.month", "Month", 10, false);
        usedDaysAgo("com.example.old", "Old", 40, false);
        usedDaysAgo("com.example.system", "System", 100, true);
    }

    private static List<String> names(ActivityLannoNex screen) {
        List<String> names = new ArrayList<>();
        for (Object item : screen.adapter.items) names.add(((UnusedAppInfo) item).appName);
        // Sorted, so the comparisons ignore list order.
        names.sort(null);
        return names;
    }

    private static void choose(ActivityLannoNex screen, int button) {
        Object shown = screen.adapter;
        screen.findViewById(button).performClick();
        // Every period change is expected to build a new adapter; waiting until the field no
        // longer holds the old one means the list has been reloaded.
        waitFor(() -> screen.adapter != shown);
    }

    @Test
    public void listsAppsUnusedInTheChosenPeriodAndUninstallsOne() throws Exception {
        ActivityLannoNex screen = start(ActivityLannoNex.class);
        waitFor(() -> screen.adapter != null);
        // The default period is 7 days: Month (10 days) and Old (40 days) qualify, Recent (2 days)
        // is too new, and System is excluded.
        assertEquals(List.of("Month", "Old"), names(screen));
        assertEquals(View.VISIBLE, screen.nextButton.getVisibility());

        choose(screen, R.id.rb_90);
        // At 90 days only System is old enough, and it is excluded, so the list is empty and the
        // empty description is shown.
        assertEquals(List.of(), names(screen));
        assertEquals(screen.getString(R.string.unused_apps_description_donot), screen.descriptionView.getText().toString());

        choose(screen, R.id.rb_30);
        assertEquals(List.of("Old"), names(screen));
        // At 30 days only Old remains, and the description formats in 30.
        assertEquals(String.format(screen.getString(R.string.unused_apps_description), 30), screen.descriptionView.getText().toString());

        RecyclerView list = screen.findViewById(R.id.rv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_APP_DELETE).performClick();
        // The delete button starts the uninstall intent for a result, with data
        // "package:com.example.old".
        Intent delete = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.old", delete.getDataString());
        shadowOf(app().getPackageManager()).deletePackage("com.example.old");
        // The package is removed by hand and RESULT_OK is delivered, standing in for the system
        // uninstaller.
        shadowOf(screen).receiveResult(delete, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of(), names(screen));
        // After the result the list is reloaded empty, and the message names Old and its 2 MiB
        // size.
        assertEquals(String.format(screen.getString(R.string.unused_app_removed), "Old", Formatter.formatShortFileSize(screen, 2 * 1024 * 1024)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_MESSAGE)).getText().toString());
    }

    @Test
    public void unusedMeansNotSeenSinceTheCutoffAndNotASystemApp() throws Exception {
        // 0.001 of a day is 86.4 s, so Edge was last used just past the 7-day cutoff and counts as
        // unused.
        usedDaysAgo("com.example.edge", "Edge", 7.001, false);
        List<String> unused = new ArrayList<>();
        for (Object stats : UsageStatsUtil.queryLannoNex(app(), 7)) {
            unused.add(((android.app.usage.UsageStats) stats).getPackageName());
        }
        unused.sort(null);
        // Recent falls inside the window, and System is left out as a system app.
        assertEquals(List.of("com.example.edge", "com.example.month", "com.example.old"), unused);
    }
}
