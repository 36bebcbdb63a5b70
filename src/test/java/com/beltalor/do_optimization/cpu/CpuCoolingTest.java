/*
 * Runs CPU cooling from ACTION_SCAN_CPU to the result screen. Two launchable apps with the boot
 * permission are installed, and only Chat gets a push service, so only Chat should be listed as
 * hot. A sticky battery broadcast sets the temperature the screen reads as it opens. The optimize
 * button then takes the flow through the process screen, whose title carries the cooled
 * temperature on to the result.
 */
package com.beltalor.do_optimization.cpu;

import static com.beltalor.OptimizerFlows.addPushService;
import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.playProcessToTheEnd;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.shown;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.text;
import static com.beltalor.OptimizerFlows.texts;
import static com.beltalor.OptimizerFlows.waitForText;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationCompleted;
import com.beltalor.do_optimization.FragmentOptimizationProcess;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J10: CPU cooling started with ACTION_SCAN_CPU.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolingTest {

    @Test
    public void showsTemperatureAndHotAppsAndCoolsByAFifth() {
        installApp("com.example.chat", "Chat", true, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        addPushService("com.example.chat");
        installApp("com.example.quiet", "Quiet", true, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        // Battery temperature is in tenths of a degree, so 450 is shown as "45°". The broadcast is
        // sticky, so the screen can read it when it opens later.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_CPU");
        FragmentCpuOptimization cpu = (FragmentCpuOptimization) screen(activity);
        assertEquals("45°", text(cpu.getView(), R.id.tv_TITLE));
        // The optimize button appears only when the scan ends; the list is read after that.
        waitUntil("end of the CPU scan", 10_000, () -> shown(cpu.optimizeButton));
        View hot = cpu.getView().findViewById(R.id.rv);
        // The list's rows are bound after the scan ends, so the app name is polled for rather than
        // read at once.
        waitForText(hot, "Chat");
        // Quiet has no push service, so it is left off the hot list.
        assertFalse(texts(hot).contains("Quiet"));

        cpu.optimizeButton.performClick();
        // Cooling takes off a fifth: 45 × 4 / 5 = 36, passed to the process screen as its title
        // argument.
        assertEquals("36°", next(activity, FragmentOptimizationProcess.class).args.getString("title"));
        playProcessToTheEnd(activity).findViewById(R.id.bt_NEXT).performClick();
        // The result screen repeats the cooled temperature given to the process screen.
        assertEquals("36°", text(next(activity, FragmentOptimizationCompleted.class).getView(), R.id.tv_TITLE));
    }
}
