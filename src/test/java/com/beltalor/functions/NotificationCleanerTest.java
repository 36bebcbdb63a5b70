/*
 * Checks that the notification cleaner lists apps by package from what the notification listener
 * holds and removes only the checked app's clearable notifications. setUp grants notification
 * access, builds and connects the listener, then fills it with notifications. The test opens the
 * screen from the functions tab, checks one app and clears. It then reads the listener's leftovers
 * and the count shown on the completion screen. tearDown disconnects the listener that setUp
 * connected.
 */
package com.beltalor.functions;

import static com.beltalor.functions.FunctionsTestSupport.app;
import static com.beltalor.functions.FunctionsTestSupport.functionsTab;
import static com.beltalor.functions.FunctionsTestSupport.nextStarted;
import static com.beltalor.functions.FunctionsTestSupport.row;
import static com.beltalor.functions.FunctionsTestSupport.shownFragment;
import static com.beltalor.functions.FunctionsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import com.beltalor.R;
import com.beltalor.service.MyNotificationListenerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.NamedFlag;
import notifications.NotificationsFragment;

/** J23: notifications held by the listener, cleared for the checked apps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    /**
     * The screen reads from and clears this same listener instance, so its active notifications
     * show the outcome.
     */
    private MyNotificationListenerService listener;

    @Before
    public void setUp() throws Exception {
        FunctionsTestSupport.returningUser();
        // Naming the listener component in this secure setting is how the platform records that
        // notification access was granted.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), MyNotificationListenerService.class).flattenToString());
        listener = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        listener.onListenerConnected();
        // One built notification is posted under several ids; only the package and id differ
        // between them.
        Notification notice = new Notification.Builder(app(), "chat").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The chat package holds ids 1 and 2 and the shop package holds id 1, so two clearable
        // notifications belong to chat.
        shadowOf(listener).addActiveNotification("com.example.chat", 1, notice);
        shadowOf(listener).addActiveNotification("com.example.chat", 2, notice);
        shadowOf(listener).addActiveNotification("com.example.shop", 1, notice);
        // An ongoing notification the system does not clear.
        shadowOf(listener).addActiveNotification("com.example.chat", 3,
                new Notification.Builder(app(), "chat").setSmallIcon(android.R.drawable.ic_dialog_info).setOngoing(true).build());
    }

    @After
    public void tearDown() {
        // Pairs with the onListenerConnected call in setUp.
        listener.onListenerDisconnected();
    }

    @Test
    public void checkedAppsLoseTheirNotifications() {
        // The action passed to the functions tab has to come through on the intent that starts
        // ActivityFunctions.
        functionsTab("ACTION_CLEANING_NOTIFICATIONS");
        Intent intent = nextStarted(ActivityFunctions.class);
        assertEquals("ACTION_CLEANING_NOTIFICATIONS", intent.getAction());
        ActivityFunctions screen = start(ActivityFunctions.class, intent).get();
        NotificationsFragment fragment = shownFragment(screen, NotificationsFragment.class);
        List<String> listed = new ArrayList<>();
        for (NamedFlag item : fragment.items) listed.add(item.name);
        // There is one item per package, chat before shop, even though chat holds three
        // notifications.
        assertEquals(Arrays.asList("com.example.chat", "com.example.shop"), listed);
        // The clear button stays hidden until some app is checked.
        assertEquals(View.INVISIBLE, fragment.clearButton.getVisibility());

        row(fragment.recyclerView, 0).itemView.performClick();
        assertEquals(View.VISIBLE, fragment.clearButton.getVisibility());
        // The label counts checked apps, one here.
        assertEquals(String.format(screen.getString(R.string.functions_clear_selected), 1), fragment.clearButton.getText().toString());
        fragment.clearButton.performClick();

        List<String> left = new ArrayList<>();
        // Each entry is keyed as package:id, so the leftovers can be compared as a set without
        // caring about order.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) left.add(sbn.getPackageName() + ":" + sbn.getId());
        // Chat ids 1 and 2 are gone. Chat id 3 stays because it is ongoing, and shop id 1 stays
        // because shop was not checked.
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat:3", "com.example.shop:1")), new HashSet<>(left));
        Intent result = nextStarted(ActivityFunctionsCompleted.class);
        // The screen finishes as it hands over to the completion screen.
        assertTrue(screen.isFinishing());
        ActivityFunctionsCompleted completed = start(ActivityFunctionsCompleted.class, result).get();
        // The title reports the two notifications that were removed.
        assertEquals("2", ((TextView) completed.findViewById(R.id.tv_TITLE)).getText().toString());
    }
}
