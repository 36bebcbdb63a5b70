/*
 * Feeds a sticky battery broadcast and battery manager properties to the battery info screen, then
 * checks each reading it shows and its runtime estimate. Readings reach the views asynchronously,
 * so the test waits for one of them before checking the rest. Advancing the main looper past the
 * start animation lets the timer compute the estimate. The next button hands the health text to
 * the completion screen.
 */
package com.beltalor.functions.battery_diagnostics;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctionsCompleted;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J32 battery diagnostics: live values from the battery broadcast and the runtime estimate. */
@RunWith(RobolectricTestRunner.class)
public class BatteryDiagnosticsTest {

    @Test
    public void showsTheBatteryReadingsAndEstimatesTheRuntime() {
        // The broadcast is sticky, so a receiver the screen registers later is still given it.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        BatteryManager battery = app().getSystemService(BatteryManager.class);
        // The charge counter is in µAh: 3,000,000 µAh is 3000 mAh.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3_000_000);
        // A negative current in µA means the battery is discharging: −500,000 µA is 0.5 A.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500_000);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);

        ActivityController<ActivityBatteryInfo> controller = Robolectric.buildActivity(ActivityBatteryInfo.class).setup();
        ActivityBatteryInfo screen = controller.get();
        // The technology value is the first sign that the broadcast has been applied to the views.
        waitFor(() -> screen.binding.batteryTechnology.getText().toString().equals("Li-ion"));
        // Temperature comes in tenths of a degree, so 315 is 31.5 and is shown as 32.
        assertEquals("32", screen.binding.batteryTemperature.valueText.getText().toString());
        // Voltage comes in millivolts, so 3800 mV is shown as 3.8.
        assertEquals("3.8", screen.binding.batteryVoltage.valueText.getText().toString());
        assertEquals("3000", screen.binding.batteryCharge.valueText.getText().toString());
        // Good health is shown as the first entry of the health array.
        assertEquals(screen.getResources().getStringArray(R.array.battery_health)[0], screen.binding.batteryHealth.getText().toString());
        // The current is shown as a magnitude, without its sign.
        assertEquals("0.5A", screen.binding.batteryCurrent.getText().toString());
        assertEquals(screen.getString(R.string.discharge_rate), screen.binding.batteryCurrentStatus.getText().toString());
        // The stored battery state gets a timestamp when it is recorded.
        assertTrue(screen.appState.batteryState.timestamp > 0);

        // After the 10 s start animation the timer estimates charge / current = 6 hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Once the animation has run its course, the runtime bar stands at 1000.
        assertEquals(1000, screen.binding.progressBatteryRemainingRuntime.getProgress());
        waitFor(() -> screen.binding.batteryRemainingRuntime.length() > 0);
        assertEquals(View.VISIBLE, screen.binding.parentBatteryRemainingRuntime.getVisibility());
        // 3000 mAh / 500 mA = 6 hours, which is shown with one decimal.
        assertEquals("~6.0 " + screen.getString(R.string.hours).toLowerCase(), screen.binding.batteryRemainingRuntime.getText().toString());

        screen.binding.btNext.performClick();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFunctionsCompleted.class.getName(), result.getComponent().getClassName());
        // The completion screen gets the displayed health text as its title.
        assertEquals(screen.binding.batteryHealth.getText().toString(), result.getStringExtra("title"));
        controller.pause();
    }
}
