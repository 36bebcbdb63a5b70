/*
 * Installs three user apps whose apk files have known sizes and ages, denies usage access, and
 * drives the apps manager screen through its tabs and row buttons. The screen builds a new adapter
 * for each list, so the tests wait for screen.adapter to be set to know a list is ready. Another
 * test binds rows of a separately built adapter to check that a recycled row is fully reset.
 */
package com.beltalor.functions.app_manager;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.installUserApp;
import static com.beltalor.functions.ToolsTestSupport.sparse;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appmanager.list.AppInfo;
import appmanager.list.AppsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** J27 apps manager: user apps in the size / date / name tabs, app info, share apk, uninstall. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagerTest {
    /**
     * Sizes are counted in binary megabytes, and ages in whole days of milliseconds.
     */
    private static final long MB = 1024L * 1024L;
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void installAppsWithoutUsageAccess() throws Exception {
        // Ignoring the usage-stats operation for this app is how the tests take away usage access.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        long now = System.currentTimeMillis();
        // Each row is package, label and apk size in MB: alpha is 3 MB, Beta is 1 MB and gamma is
        // 2 MB.
        String[][] apps = {{"com.example.alpha", "alpha", "3"}, {"com.example.beta", "Beta", "1"}, {"com.example.gamma", "gamma", "2"}};
        // The ages are alpha two days, Beta one day and gamma three days, so the date order
        // differs from the size order.
        long[] ages = {2 * DAY, DAY, 3 * DAY};
        for (int i = 0; i < apps.length; i++) {
            File apk = sparse(new File(app().getFilesDir(), apps[i][0] + ".apk"), Long.parseLong(apps[i][2]) * MB);
            apk.setLastModified(now - ages[i]);
            installUserApp(apps[i][0], apps[i][1], apk);
        }
    }

    private static List<String> labels(ActivityAppsManager screen) {
        List<String> labels = new ArrayList<>();
        for (AppInfo info : screen.adapter.apps) labels.add(info.label);
        return labels;
    }

    private static void showTab(ActivityAppsManager screen, int tab) {
        // The adapter is cleared first, so the wait below can only end on the list built for the
        // new tab.
        screen.adapter = null;
        screen.tabLayout.getTabAt(tab).select();
        waitFor(() -> screen.adapter != null);
    }

    @Test
    public void listsUserAppsInEachTabAndActsOnARow() {
        ActivityAppsManager screen = start(ActivityAppsManager.class);
        waitFor(() -> screen.adapter != null);
        // Without usage access the sizes are the apk files, and access is asked for.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first list is by apk size: alpha at 3 MB, gamma at 2 MB, then Beta at 1 MB.
        assertEquals(Arrays.asList("alpha", "gamma", "Beta"), labels(screen));
        assertEquals(screen.getString(R.string.apps) + ": 3", screen.appsCountText.getText().toString());

        showTab(screen, 0);
        // Tab 0 orders by date, newest first: Beta at one day, alpha at two and gamma at three.
        assertEquals(Arrays.asList("Beta", "alpha", "gamma"), labels(screen));
        showTab(screen, 2);
        // Tab 2 orders by name. Uppercase B sorts before the lowercase labels, which gives the
        // same sequence as by date.
        assertEquals(Arrays.asList("Beta", "alpha", "gamma"), labels(screen));
        // Back on the size tab, row 0 is alpha.
        showTab(screen, 1);

        RecyclerView.ViewHolder row = screen.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("alpha", ((TextView) row.itemView.findViewById(R.id.tv_APP_NAME)).getText().toString());

        row.itemView.findViewById(R.id.bt_APP_INF).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The settings screen is aimed at the app through a package scheme uri.
        assertEquals("package:com.example.alpha", info.getDataString());

        // Sharing sends the apk as a readable content uri.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        // Gives the package manager an activity that answers a multi-file mail share.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(share, mail);
        row.itemView.findViewById(R.id.bt_APK_SHARE).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("content", streams.get(0).getScheme());
        // The grant flag lets the receiving app read the content uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.itemView.findViewById(R.id.bt_APP_DELETE).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The package is removed from the package manager before the result arrives, which mimics
        // a finished uninstall.
        shadowOf(app().getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(screen).receiveResult(delete, Activity.RESULT_OK, null);
        idle();
        // After the OK result the list drops alpha and keeps the size order.
        assertEquals(Arrays.asList("gamma", "Beta"), labels(screen));
        assertEquals(String.format(screen.getString(R.string.app_manager_removed_permission_usage_stats), "alpha"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_MESSAGE)).getText().toString());
    }

    @Test
    public void aRecycledRowKeepsNoValueOfItsFormerApp() {
        ActivityAppsManager screen = start(ActivityAppsManager.class);
        waitFor(() -> screen.adapter != null);
        // A row that showed an app with loaded sizes is rebound to one with neither sizes nor apk.
        AppInfo sized = new AppInfo("com.example.alpha", null, "alpha", new File(app().getFilesDir(), "com.example.alpha.apk"));
        sized.sizesLoaded = true;
        sized.appSize = sized.dataSize = sized.cacheSize = sized.allSize = 5 * MB;
        // Registered storage figures give the storage bar a volume for the first bind to draw
        // against.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
        // The second app has neither loaded sizes nor an apk file.
        AppsAdapter adapter = new AppsAdapter(screen.recyclerView, Arrays.asList(sized, new AppInfo("com.example.beta", null, "Beta", null)));
        RecyclerView.ViewHolder row = adapter.createViewHolder(screen.recyclerView, 0);
        adapter.bindViewHolder(row, 0);
        // The same holder is rebound to the second app, so anything the first bind set must be
        // cleared.
        adapter.bindViewHolder(row, 1);
        assertEquals("---", ((TextView) row.itemView.findViewById(R.id.tv_APP_SIZE)).getText().toString());
        for (int id : new int[] {R.id.tv_APP_DATA_SIZE, R.id.tv_APP_CACHE_SIZE, R.id.tv_APP_ALL_SIZE, R.id.tv_INSTALLATION_DATE}) {
            assertEquals("", ((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        // Text fields are blank or show the placeholder, and the storage bar is back at 0.
        assertEquals(0, ((ProgressBar) row.itemView.findViewById(R.id.progressStorageUsed)).getProgress());
    }
}
