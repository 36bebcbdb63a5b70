/*
 * Tests the Functions tab of MainActivity, reached through FunctionsTestSupport.functionsTab. The
 * tests check which messenger tiles show, how tiles needing all-files or notification-listener
 * access go through a dialog and a settings screen, and how a tile queued before that access is
 * granted runs on a later resume. One test starts MainActivity with the widget's storage action
 * and follows appState.widgetAction. Permissions are switched through the AppOps shadow and
 * Settings.Secure between resumes.
 */
package com.beltalor.functions;

import static com.beltalor.functions.FunctionsTestSupport.allowAllFiles;
import static com.beltalor.functions.FunctionsTestSupport.app;
import static com.beltalor.functions.FunctionsTestSupport.functionsTab;
import static com.beltalor.functions.FunctionsTestSupport.idle;
import static com.beltalor.functions.FunctionsTestSupport.nextStarted;
import static com.beltalor.functions.FunctionsTestSupport.nextStartedAction;
import static com.beltalor.functions.FunctionsTestSupport.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.functions.duplicate_photo.ActivityDuplicatePhoto;
import com.beltalor.main.MainActivity;
import com.beltalor.service.MyNotificationListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J20: the Functions tab, its permission gates and the tile a shortcut or the widget queues. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFunctionsTest {

    @Before
    public void setUp() throws Exception {
        FunctionsTestSupport.returningUser();
    }

    @Test
    public void messengerTilesShowOnlyForExistingFolders() {
        // A tile shows only when its messenger's folder exists: WhatsApp and Telegram folders are
        // created, and no Viber folder is.
        storage("WhatsApp/Media").mkdirs();
        storage("Android/media/org.telegram.messenger/Telegram").mkdirs();
        MainActivity main = functionsTab(null).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_WHATSAPP_CLEARING).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_TELEGRAM_CLEARING).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.item_VIBER_CLEARING).getVisibility());

        // Access is granted only after visibility is checked, so the tap opens the screen without
        // a dialog.
        allowAllFiles(true);
        main.findViewById(R.id.item_WHATSAPP_CLEARING).performClick();
        Intent media = nextStarted(ActivityFunctions.class);
        assertEquals("ACTION_CLEANING_APP_MEDIA", media.getAction());
        // All messengers share one media-cleaning action, and the ACTION extra names which one.
        assertEquals("ACTION_WHATSAPP_CLEANING", media.getStringExtra("ACTION"));
    }

    @Test
    public void bigFilesTileWaitsForStorageAccessThenOpens() {
        // Denied from the start, so the big-files tile must ask first.
        allowAllFiles(false);
        ActivityController<MainActivity> controller = functionsTab(null);
        View bigFiles = controller.get().findViewById(R.id.item_BIG_FILES);

        // Cancelled: the queued tile is replayed at most once, not on every return.
        bigFiles.performClick();
        // Two rounds of cancel then pause/resume. If each resume replayed the queued tile, a
        // dialog would still be showing after the second round.
        for (int i = 0; i < 2; i++) {
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_CANCEL).performClick();
            controller.pause().resume();
        }
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        bigFiles.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        // OK opens the all-files access settings screen, and nothing else may be started behind
        // it.
        nextStartedAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The user allows all-files access and comes back: the queued tile runs again.
        allowAllFiles(true);
        // Returning with access granted replays the tile that was queued before the settings
        // screen.
        controller.pause().resume();
        idle();
        assertEquals("ACTION_BIG_FILES", nextStarted(ActivityFunctions.class).getAction());
    }

    @Test
    public void notificationTileAsksForListenerAccessFirst() {
        ActivityController<MainActivity> controller = functionsTab(null);
        MainActivity main = controller.get();
        main.findViewById(R.id.item_CLEAR_NOTIFICATIONS).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_MESSAGE)).getText().toString();
        // The listener-access request names the app.
        assertTrue(message, message.contains(main.getString(R.string.app_name)));
        dialog.findViewById(R.id.bt_OK).performClick();
        nextStartedAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

        // Enables the listener the way Settings.Secure stores it, as the flattened component name;
        // returningUser left this empty.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), MyNotificationListenerService.class).flattenToString());
        controller.pause().resume();
        idle();
        assertEquals("ACTION_CLEANING_NOTIFICATIONS", nextStarted(ActivityFunctions.class).getAction());
    }

    @Test
    public void widgetTapOpensTheNextFeatureInTurn() {
        allowAllFiles(true);
        // The widget storage action, with BIG_FILES as the current widgetAction, must move
        // widgetAction on to DUPLICATE_IMAGES and open the duplicate photo screen.
        app().appState.widgetAction = "ACTION_BIG_FILES";
        functionsTab("ACTION_APP_WIDGET_STORAGE");
        assertEquals("ACTION_DUPLICATE_IMAGES", app().appState.widgetAction);
        nextStarted(ActivityDuplicatePhoto.class);
    }
}
