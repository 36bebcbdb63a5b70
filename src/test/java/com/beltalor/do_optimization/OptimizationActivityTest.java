/*
 * Exercises Back during a RAM boost. Back opens an interrupt dialog whose Continue either only
 * closes it or, once the scan has ended, presses the screen's main button. Interrupt closes the
 * activity. With no app to list, Back is allowed once the scan ends and leaves at once. Installing
 * one launchable app is what gives the scan something to list, so the dialog appears at all.
 */
package com.beltalor.do_optimization;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.shown;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beltalor.R;
import com.beltalor.do_optimization.ram_optimize.FragmentRamOptimization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J13: Back during a task asks whether to interrupt it.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizationActivityTest {

    @Test
    public void continuePressesTheScreensMainButtonOnceItIsOffered() {
        installApp("com.example.mail", "Mail", true);
        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_BOOST");
        FragmentRamOptimization ram = (FragmentRamOptimization) screen(activity);

        activity.onBackPressed();
        idle();
        Dialog interrupt = ShadowDialog.getLatestDialog();
        // Back does not leave while the scan runs; it opens the interrupt dialog instead.
        assertTrue(interrupt.isShowing());
        // Mid-scan there is no button to press yet: Continue only closes the dialog.
        interrupt.findViewById(R.id.bt_CONTINUE).performClick();
        assertFalse(interrupt.isShowing());
        // The identity check shows Continue neither navigated nor replaced the scan screen.
        assertTrue(screen(activity) == ram);

        // The optimize button appears only when the scan ends; waitUntil polls for it and fails
        // after 10,000 ms.
        waitUntil("end of the RAM scan", 10_000, () -> shown(ram.optimizeButton));
        activity.onBackPressed();
        idle();
        // The same dialog instance is shown again rather than a new one.
        assertTrue(interrupt.isShowing());
        interrupt.findViewById(R.id.bt_CONTINUE).performClick();
        // next waits for the process screen, which can only appear if Continue pressed the
        // optimize button this time.
        next(activity, FragmentOptimizationProcess.class);
    }

    @Test
    public void backAfterAnEmptyScanLeavesAtOnce() {
        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_BOOST");
        // No app is installed, so the scan ends empty; Boolean.TRUE.equals also copes with the
        // flag still being null before it is set.
        waitUntil("end of the RAM scan", 10_000, () -> Boolean.TRUE.equals(activity.backPressAllowed));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interruptLeavesTheTask() {
        installApp("com.example.mail", "Mail", true);
        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_BOOST");
        activity.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_INTERRUPT).performClick();
        assertTrue(activity.isFinishing());
        // Leaving through Interrupt also records -1 in the shared state's resultCode.
        assertEquals(-1, state().resultCode);
    }
}
