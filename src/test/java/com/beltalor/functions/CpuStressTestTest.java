/*
 * Tests the CPU stress test screen inside ActivityFunctions: the one-time intro dialog, one row
 * per core, and the end of the test after enough full-load rounds. The screen's monitorThread runs
 * in the background and reads fields such as completedRounds. The tests either write those fields
 * and wait for the thread's next pass, or stop the thread and call updateCpuState themselves with
 * staged CpuStats readings. Smaller tests pin AppUtils.between and check that readCpuInfo releases
 * its file descriptors.
 */
package com.beltalor.functions;

import static com.beltalor.functions.FunctionsTestSupport.app;
import static com.beltalor.functions.FunctionsTestSupport.functionsTab;
import static com.beltalor.functions.FunctionsTestSupport.idle;
import static com.beltalor.functions.FunctionsTestSupport.nextStarted;
import static com.beltalor.functions.FunctionsTestSupport.shownFragment;
import static com.beltalor.functions.FunctionsTestSupport.start;
import static com.beltalor.functions.FunctionsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppUtils;
import app.ads.CpuDirFilter;
import app.ads.CpuStats;
import app.cputest.CpuStressTestFragment;

/** J24: the CPU stress test, its per-core figures and its stop rule. */
@RunWith(RobolectricTestRunner.class)
public class CpuStressTestTest {

    private CpuStressTestFragment fragment;

    @Before
    public void setUp() throws Exception {
        FunctionsTestSupport.returningUser();
    }

    @After
    public void stopMonitor() throws InterruptedException {
        if (fragment != null && fragment.monitorThread != null) {
            fragment.monitorThread.interrupt();
            fragment.monitorThread.join(2000);
        }
    }

    /**
     * Polls through waitFor until the latest dialog is showing and holds viewId. This tells the
     * intro (bt_OK) apart from the result dialog (tv_BEST_RESULT).
     */
    private Dialog latestDialogWith(int viewId) {
        return waitFor("dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
        });
    }

    @Test
    public void introOnceThenTheTestRunsUntilItsStopRuleAndShowsTheBestScore() {
        MainActivity main = functionsTab(null).get();
        main.findViewById(R.id.item_CPU_TEST).performClick();
        ActivityFunctions screen = start(ActivityFunctions.class, nextStarted(ActivityFunctions.class)).get();
        fragment = shownFragment(screen, CpuStressTestFragment.class);
        latestDialogWith(R.id.bt_OK).findViewById(R.id.bt_OK).performClick();
        // Confirming the intro clears showCpuTestDescription, which the second half of this test
        // relies on.
        assertFalse(app().appState.showCpuTestDescription);

        // One row per core of this machine, as CpuStats reads them.
        File[] coreDirs = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter());
        // Cores are counted the way CpuStats finds them, with CpuDirFilter over
        // /sys/devices/system/cpu. A missing directory lists as null and counts as one core.
        int cores = coreDirs == null ? 1 : coreDirs.length;
        // The adapter is set after the screen is shown, so the test waits for it before counting
        // rows.
        waitFor("core rows", () -> fragment.adapter != null);
        assertEquals(cores, fragment.adapter.getItemCount());

        fragment.startButton.performClick();
        assertTrue(fragment.testRunning);
        // While the test runs, back presses are blocked; they are allowed again once it stops.
        assertFalse(screen.backPressAllowed);
        // Four rounds have reached full load: the monitor's next pass stops the test.
        fragment.results.add(fragment.new ResultEntry(42, "Frequency: 1800 MHz"));
        // Written from the test thread; the monitor reads it on its next pass, stops the test and
        // shows the result dialog.
        fragment.completedRounds = 4;
        Dialog result = latestDialogWith(R.id.tv_BEST_RESULT);
        assertFalse(fragment.testRunning);
        assertTrue(screen.backPressAllowed);
        String best = ((TextView) result.findViewById(R.id.tv_BEST_RESULT)).getText().toString();
        assertTrue(best, best.startsWith("MAX: "));
        result.findViewById(R.id.bt_OK).performClick();
        assertTrue(screen.isFinishing());

        // The intro is not shown again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Intent again = new Intent(app(), ActivityFunctions.class).setAction("ACTION_CPU_STRESS_TEST");
        ActivityFunctions second = start(ActivityFunctions.class, again).get();
        CpuStressTestFragment first = fragment;
        fragment = shownFragment(second, CpuStressTestFragment.class);
        // The field now points at the new fragment, so the old fragment's monitor is interrupted
        // here because @After stops only the current one.
        first.monitorThread.interrupt();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSampleAtFullLoadClosesTheRoundAndOneBelowAddsLoad() throws InterruptedException {
        Intent intent = new Intent(app(), ActivityFunctions.class).setAction("ACTION_CPU_STRESS_TEST");
        ActivityFunctions screen = start(ActivityFunctions.class, intent).get();
        fragment = shownFragment(screen, CpuStressTestFragment.class);
        // With the monitor stopped, only the direct calls below change state. testRunning and
        // roundPending are then set by hand as they would be mid-round.
        fragment.monitorThread.interrupt();
        fragment.monitorThread.join(2000);
        fragment.testRunning = true;
        fragment.roundPending = true;

        // Earlier readings above any real one give no load from /proc/stat, so the load is
        // estimated from how late this sample is: 1 s after the last one, (1000 - 500) / 500.
        CpuStats.coreTicks = new ArrayList<>();
        // Every stored reading is Float.MAX_VALUE, so any reading from /proc/stat is lower than
        // it.
        for (int i = 0; i < 4096; i++) CpuStats.coreTicks.add(new CpuStats.CpuTicks(Float.MAX_VALUE, Float.MAX_VALUE));
        CpuStats.CoreSample last = new CpuStats.CoreSample();
        // The single previous sample is dated 1000 ms back, which gives the delay the estimate is
        // based on.
        last.timestamp = System.currentTimeMillis() - 1000;
        CpuStats.lastSample = new ArrayList<>(Collections.singletonList(last));
        CpuStressTestFragment.updateCpuState(fragment);

        assertEquals(100, fragment.snapshot.totalLoad);
        for (CpuStats.CoreSample core : fragment.snapshot.cores) assertEquals(100, core.loadPercent);
        // A full-load sample closes the pending round: the count goes to 1, roundPending clears
        // and one result is recorded.
        assertEquals(1, fragment.completedRounds);
        assertFalse(fragment.roundPending);
        assertEquals(1, fragment.results.size());

        // Right after, below full load: a new round starts with one more busy thread.
        for (int i = 0; i < 4096 && i < CpuStats.coreTicks.size(); i++) CpuStats.coreTicks.set(i, new CpuStats.CpuTicks(Float.MAX_VALUE, Float.MAX_VALUE));
        CpuStressTestFragment.updateCpuState(fragment);
        assertTrue(fragment.snapshot.totalLoad < 100);
        assertTrue(fragment.roundPending);
        assertEquals(1, fragment.completedRounds);
    }

    @Test
    public void betweenGivesTheUpperBoundWhenTheBoundsAreReversed() {
        // With reversed bounds, (5, 3) gives 3, the second argument. Equal bounds give that value,
        // and 50 draws with bounds in order stay within 3..5 inclusive.
        assertEquals(3, AppUtils.between(5, 3));
        assertEquals(4, AppUtils.between(4, 4));
        for (int i = 0; i < 50; i++) {
            int value = AppUtils.between(3, 5);
            assertTrue(value >= 3 && value <= 5);
        }
    }

    @Test
    public void readingCpuInfoLeavesNoFileOpen() {
        // The same descriptor count as the PDF thumbnail test, over 40 reads; a peak under start +
        // 10 means each read closes its files.
        int open = new File("/proc/self/fd").list().length;
        int most = open;
        for (int i = 0; i < 40; i++) {
            CpuStats.readCpuInfo();
            most = Math.max(most, new File("/proc/self/fd").list().length);
        }
        assertTrue(most + " files open, " + open + " before", most < open + 10);
    }
}
