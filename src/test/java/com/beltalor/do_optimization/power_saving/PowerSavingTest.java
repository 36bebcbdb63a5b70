/*
 * Covers the power-saving screen opened with ACTION_BATTERY. One test picks sleep mode and applies
 * it, then checks the brightness, screen-off timeout, ringer mode and interruption filter it
 * leaves, and the stamp it records. The other denies the write-settings app-op, so a permission
 * prompt appears on opening. Its positive button starts the system settings page for this package,
 * with an overlay hint started after it.
 */
package com.beltalor.do_optimization.power_saving;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;
import com.beltalor.do_optimization.FragmentOptimizationProcess;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J9: power-saving modes and the permission prompt they need.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest {

    @Test
    public void sleepModeAppliesItsSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification policy access and Bluetooth connect are granted first, so applying sleep
        // mode can change the interruption filter and its other settings.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_BATTERY");
        FragmentPowerManager power = (FragmentPowerManager) screen(activity);
        // The smart card is chosen when the screen opens.
        assertEquals(View.VISIBLE, power.binding.smartPower.params.getVisibility());

        // Tapping the sleep card checks its radio button and collapses the smart card's settings,
        // so one card is chosen at a time.
        power.binding.sleepMode.rootView.performClick();
        assertTrue(power.binding.sleepMode.radioButton.isChecked());
        assertEquals(View.GONE, power.binding.smartPower.params.getVisibility());
        // Pressing the apply button changes the system settings and moves on to the process
        // screen, so the values below can be read once next returns.
        power.binding.button.performClick();
        next(activity, FragmentOptimizationProcess.class);

        // Sleep mode leaves brightness at 6 and the screen-off timeout at 10,000 ms.
        assertEquals(6, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(10_000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
        // Applying a mode stamps the power-manager state with a time above 0.
        assertTrue(state().powerManagerState.lastUpdated > 0);
    }

    @Test
    public void withoutWriteSettingsTheCardAsksAndOpensTheSettingsPageWithTheHint() {
        Context app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED for the write-settings app-op denies this app permission to change system
        // settings, which makes the screen ask as it opens.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_BATTERY");
        // The prompt shows during start, before any card is touched.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.permission_write_settings),
                shadowOf(prompt).getTitle().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Latest first: the hint over the settings page.
        assertEquals(ActivityOverlay.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The settings page was started before the hint, so it comes out second.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The package data opens the write-settings page for this app, not the general list.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
