/*
 * Tests of the optimizer dashboard inside MainActivity, driven through the OptimizerFlows helpers
 * for starting activities, editing shared state, idling and reading text. The first test fakes
 * memory figures and a recent security scan, launches with ACTION_THREAT, and checks the selected
 * tab, the forwarded scan launch, the alert dots and the RAM tab's button. The second test
 * attaches the battery tab fragment by hand inside the tab host and checks the pick it shows from
 * stored battery state. assertLaunched walks the queue of started activities until it finds
 * OptimizationActivity.
 */
package com.beltalor.optimizer;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * J5: the optimizer dashboard in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentOptimizerTest {

    @Test
    public void routedActionSelectsItsTabAndEachTabButtonOpensItsFlow() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 1 GB free of 4 GB, 3 GB is in use, which is the "75%" the RAM tab must show below.
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_000_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.addExternalDir("emulated");
        state().step = -1;
        state().securityState.lastScanTime = System.currentTimeMillis();

        MainActivity main = start(MainActivity.class, "ACTION_THREAT");

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // ACTION_THREAT selects tab 1, and tab 2 is labelled trash cleaning, which pins the tab
        // order.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(main.getString(R.string.trash_cleaning),
                ((TextView) tabs.getTabAt(2).view.findViewById(R.id.text)).getText().toString());
        // The routed action is passed on to OptimizationActivity and then cleared from
        // main.action.
        assertLaunched(main, "ACTION_THREAT");
        assertNull(main.action);
        // Boost never done: its alert dot shows; security scanned just now: no dot.
        assertFalse(tabs.getTabAt(0).view.findViewById(R.id.alert_tab).isEnabled());
        assertTrue(tabs.getTabAt(1).view.findViewById(R.id.alert_tab).isEnabled());

        tabs.selectTab(tabs.getTabAt(0));
        // Polls for up to 3000 ms, since the RAM view only exists after the tab switch and its
        // figure may appear later.
        waitUntil("RAM figure", 3000, () -> main.findViewById(R.id.tv_BOOSTER) != null
                && "75%".equals(text(main.getWindow().getDecorView(), R.id.tv_BOOSTER)));
        main.findViewById(R.id.buttonOptimizer).performClick();
        assertLaunched(main, "ACTION_SCAN_BOOST");
    }

    @Test
    public void batteryTabRenewsItsPickWithoutGrowingAndRestsAfterAPowerMode() {
        // Five installed apps holding the boot permission give the "/5" in the running-apps
        // figure.
        for (int i = 0; i < 5; i++) {
            installApp("com.example.app" + i, "App " + i, false, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }
        ShadowEnvironment.addExternalDir("emulated");
        state().step = -1;
        // Three apps picked 16 minutes ago; a power mode applied just now.
        state().batteryState.activeApps = new ArrayList<>(Arrays.asList("com.example.app0", "com.example.app1", "com.example.app2"));
        // The pick is 16 minutes old, yet the figure must stay at 3 of 5, not grow.
        state().batteryState.lastRefresh = System.currentTimeMillis() - 16 * 60_000L;
        // A power mode applied just now leaves the optimize button inactive and labelled as
        // optimized.
        state().powerManagerState.lastUpdated = System.currentTimeMillis();

        MainActivity main = start(MainActivity.class, null);
        // Nothing opens this tab yet; it is hosted where the other tabs are.
        Fragment tabHost = screen(main).getChildFragmentManager().findFragmentById(R.id.fragment);
        FragmentOptimizerTabBattery tab = new FragmentOptimizerTabBattery();
        // commitNow attaches the tab synchronously, so its view exists before idle() and the reads
        // that follow.
        tabHost.getChildFragmentManager().beginTransaction().replace(R.id.fragment, tab).commitNow();
        idle();

        assertEquals("3/5 apps", text(tab.getView(), R.id.tv_APPS_RUNNING));
        assertFalse(tab.optimizeButton.isActivated());
        assertEquals(main.getString(R.string.optimized), tab.optimizeButton.getText().toString());
    }

    private static void assertLaunched(MainActivity main, String action) {
        Intent started;
        // Other started activities are skipped; the first OptimizationActivity launch must carry
        // the expected action, and an empty queue fails.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(OptimizationActivity.class.getName())) {
                assertEquals(action, started.getAction());
                return;
            }
        }
        throw new AssertionError("OptimizationActivity not started with " + action);
    }
}
