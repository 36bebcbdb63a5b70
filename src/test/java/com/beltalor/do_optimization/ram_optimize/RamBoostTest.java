/*
 * Runs a RAM boost from ACTION_SCAN_BOOST to the result screen. Two launchable apps and one that
 * is not are installed, and the scan should list only the launchable ones. Pressing optimize plays
 * the process screen to its end, which stops an app and clears the boost-needed state. The freed
 * amount shown as the process title carries on to the result screen.
 */
package com.beltalor.do_optimization.ram_optimize;

import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.playProcessToTheEnd;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.shown;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static com.beltalor.OptimizerFlows.texts;
import static com.beltalor.OptimizerFlows.waitForText;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationCompleted;
import com.beltalor.do_optimization.FragmentOptimizationProcess;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: RAM boost from OptimizationActivity to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RamBoostTest {

    @Test
    public void listsLaunchableAppsStopsThemAndShowsTheResult() {
        installApp("com.example.mail", "Mail", true);
        installApp("com.example.notes", "Notes", true);
        installApp("com.example.sync", "Sync", false);

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_BOOST");
        FragmentRamOptimization ram = (FragmentRamOptimization) screen(activity);
        // The optimize button appears only when the scan ends; the list is read after that.
        waitUntil("end of the RAM scan", 10_000, () -> shown(ram.optimizeButton));

        RecyclerView list = ram.getView().findViewById(R.id.rv);
        // Sync is not launchable, so the list holds just mail and notes.
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are bound after the scan ends, so the app name is polled for rather than read at
        // once.
        waitForText(list, "Mail");
        assertFalse(texts(list).contains("Sync"));

        ram.optimizeButton.performClick();
        View finish = playProcessToTheEnd(activity);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package whose background processes were stopped, so one of the
        // listed apps was stopped.
        assertTrue(shadowOf(am).getBackgroundPackage().startsWith("com.example."));
        // Once the boost has run, the RAM state no longer reports that a boost is needed.
        assertFalse(state().ramState.isBoostNeeded());

        // The freed amount is read from the process screen's arguments before NEXT leaves that
        // screen.
        String freed = ((FragmentOptimizationProcess) screen(activity)).args.getString("title");
        finish.findViewById(R.id.bt_NEXT).performClick();

        View result = next(activity, FragmentOptimizationCompleted.class).getView();
        // The result screen shows the same freed amount as the process screen, with the released
        // text below it.
        assertEquals(freed, text(result, R.id.tv_TITLE));
        assertEquals(activity.getString(R.string.released), text(result, R.id.tv_SUBTITLE));
    }
}
