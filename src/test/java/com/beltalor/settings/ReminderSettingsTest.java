/*
 * Robolectric test that turns reminder switches off on two settings screens and then checks the
 * notices that follow. Switches are flipped by clicking them, and each activity is paused so its
 * choices land in App's AppState. The test checks those fields, then hands events straight to a
 * new NotificationManagerHelper and looks up the notices by id.
 */
package com.beltalor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beltalor.R;
import com.beltalor.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.notification.NotificationManagerHelper;

/** J41: the reminder switches are saved on leaving the screen and decide the J40 notices. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    private static SwitchCompat switchOf(View screen, int row) {
        // Each row is its own layout holding a switch with the shared id sw, so the search starts
        // from the row to pick the right one.
        return screen.findViewById(row).findViewById(R.id.sw);
    }

    private Object notice(int id) {
        // Returns null when no notice with that id is showing.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void switchedOffRemindersPostNothing() {
        ActivityController<ActivityNotificationReminder> reminders =
                Robolectric.buildActivity(ActivityNotificationReminder.class).setup();
        // android.R.id.content is the activity's content root, so lookups start from the inflated
        // layout.
        View screen = reminders.get().findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.boost_reminder),
                ((TextView) screen.findViewById(R.id.item_OPTIMIZE).findViewById(R.id.tv_title)).getText().toString());
        // The boost switch starts on, so one click turns it off; the later assertFalse on
        // junkReminder shows the trash click also turned its switch off.
        assertTrue(switchOf(screen, R.id.item_OPTIMIZE).isChecked());
        switchOf(screen, R.id.item_OPTIMIZE).performClick();
        switchOf(screen, R.id.item_TRASH).performClick();
        // Pausing is what saves the switches; the asserts below read AppState after it.
        reminders.pause();

        ActivityController<ActivityNotificationChargingOptimization> charging =
                Robolectric.buildActivity(ActivityNotificationChargingOptimization.class).setup();
        switchOf(charging.get().findViewById(android.R.id.content), R.id.item_CHARGING_OPTIMIZATION).performClick();
        charging.pause();

        assertFalse(app.appState.boostReminder);
        assertFalse(app.appState.junkReminder);
        // lowBatteryReminder was never clicked and stays true, which shows only the clicked
        // switches changed.
        assertTrue(app.appState.lowBatteryReminder);
        assertFalse(app.appState.chargingReminder);

        // The helper gets App for both arguments, and handleIntent is called directly, with no
        // service or broadcast involved.
        NotificationManagerHelper notices = new NotificationManagerHelper(app, app);
        notices.handleIntent(new Intent("ACTION_SCAN_BOOST"));
        notices.handleIntent(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Notices 555 and 444 stay off while 888, whose switch was never touched, still posts, so
        // the helper does post and the switches are what held the others back.
        assertNull(notice(555));
        assertNull(notice(444));
        notices.handleIntent(new Intent("ACTION_THREAT"));
        assertNotNull(notice(888));
    }
}
