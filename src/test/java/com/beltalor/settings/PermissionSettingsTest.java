/*
 * Robolectric test of ActivityPermissionsSettings for two grants. All-files access is faked
 * through the AppOpsManager shadow, and notification-listener access through the
 * enabled_notification_listeners secure setting. The test opens the screen with both denied and
 * checks that each request button starts the right system settings screen. It then grants both and
 * runs pause and resume, so the screen re-reads them and swaps each button for its granted icon.
 */
package com.beltalor.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;

import com.beltalor.R;
import com.beltalor.service.MyNotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** J42: the storage and notification-listener rows, "granted" once the user has given them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsTest {

    /**
     * Field initialisers run for each test instance, so this is always the application Robolectric
     * created for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void allowAllFiles(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package; MODE_IGNORED
        // counts as not granted and MODE_ALLOWED as granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void rowsTurnGrantedAfterTheUserSwitchesThemOn() {
        // Environment.isExternalStorageManager() needs a storage volume to ask about.
        ShadowEnvironment.addExternalDir("emulated");
        allowAllFiles(AppOpsManager.MODE_IGNORED);
        // No listener access yet; NotificationManagerCompat keeps the value an earlier test set in a
        // static, and only a new value replaces it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        ActivityController<ActivityPermissionsSettings> controller =
                Robolectric.buildActivity(ActivityPermissionsSettings.class).setup();
        ActivityPermissionsSettings screen = controller.get();
        // Before granting, the storage request button shows and the listener's granted icon is
        // hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_ENABLE_PERMISSION_EXTERNAL_STORAGE).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_ENABLED_NOTIFICATION_LISTENER_SERVICE).getVisibility());

        // getNextStartedActivity removes each intent it returns, so the two checks read the
        // listener screen, then the storage screen, in click order.
        screen.findViewById(R.id.bt_ENABLE_NOTIFICATION_LISTENER_SERVICE).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.bt_ENABLE_PERMISSION_EXTERNAL_STORAGE).performClick();
        // The storage button opens the app's details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // The user switches both on in the system settings and comes back.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyNotificationListenerService.class).flattenToString());
        allowAllFiles(AppOpsManager.MODE_ALLOWED);
        // The test relies on the screen checking both grants again when it resumes; pause then
        // resume drives that.
        controller.pause().resume();

        // Each row now hides its button and shows its granted icon.
        assertEquals(View.GONE, screen.findViewById(R.id.bt_ENABLE_PERMISSION_EXTERNAL_STORAGE).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ENABLED_PERMISSION_EXTERNAL_STORAGE).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_ENABLE_NOTIFICATION_LISTENER_SERVICE).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ENABLED_NOTIFICATION_LISTENER_SERVICE).getVisibility());
    }
}
