/*
 * Hosts the battery-drainer list by hand inside OptimizationActivity and checks its count and its
 * optimize button. Two launchable apps are installed and named as active in the battery state
 * before the activity starts. The fragment then replaces the host's child content, and tapping a
 * row updates the count shown on the button.
 */
package com.beltalor.do_optimization.battery;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J11: the battery-drainer list is in the build and works where it is hosted, though nothing in the
 * app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryDrainersTest {

    @Test
    public void listsActiveAppsAndCountsTheCheckedOnes() {
        installApp("com.example.mail", "Mail", true);
        installApp("com.example.notes", "Notes", true);
        state().batteryState.activeApps = Arrays.asList("com.example.mail", "com.example.notes");

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_NONE");
        // The fragment found by R.id.fragment hosts the task screens in its child fragment
        // manager, which is where the list is placed.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        FragmentBatteryOptimization drainers = new FragmentBatteryOptimization();
        // commitNow runs the replacement at once, so the list's view exists on the next line.
        host.getChildFragmentManager().beginTransaction().replace(R.id.fragment, drainers).commitNow();
        idle();

        // The title shows how many active apps are listed: 2.
        assertEquals("2", text(drainers.getView(), R.id.tv_TITLE));
        assertEquals(activity.getString(R.string.optimize) + " (2)", drainers.optimizeButton.getText().toString());
        RecyclerView list = drainers.getView().findViewById(R.id.rv);
        // Tapping the first row unchecks it, and the button's count drops from 2 to 1.
        list.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.optimize) + " (1)", drainers.optimizeButton.getText().toString());
    }
}
