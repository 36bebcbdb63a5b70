/*
 * Robolectric tests of MainActivity's navigation: drawer items, the rate dialog, bottom tabs,
 * intent actions routed to tabs, the premium toolbar item and the four launcher shortcuts. setUp
 * moves the shared App state past the first-run step and opts out of the widget offer, so no
 * dialog covers the hub. start(action) builds a fully set up activity for an intent with that
 * action and drains one second of main looper time. Tests reach the activity's fields
 * (navigationView, bottomNav, navController, toolbar) directly and read launched screens back with
 * getNextStartedActivity, which dequeues started intents in order.
 */
package com.beltalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.RatingBar;

import com.beltalor.R;
import com.beltalor.aboutus.ActivityAboutUs;
import com.beltalor.add_widget.ActivityInstallAppWidget;
import com.beltalor.base.App;
import com.beltalor.do_optimization.billing.ActivityPurchase;
import com.beltalor.settings.ActivityNotificationChargingOptimization;
import com.beltalor.settings.ActivityNotificationReminder;
import com.beltalor.settings.ActivityPermissionsSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J3 main hub, J15 rate dialog (drawer item 3), J19 launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application Robolectric creates for the test run; its appState is shared with every
     * activity the tests build.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void pastFirstScanAndWidgetOffer() {
        // Frames run only as the test moves the clock (the screens have endless animations).
        ShadowChoreographer.setPaused(true);
        // With paused frames 16 ms apart, the one-second idle in start() runs about 62 frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Environment.isExternalStorageManager() needs a storage volume to ask about.
        ShadowEnvironment.addExternalDir("emulated");
        // A step of -1 and the widget opt-out below keep the hub free of the first-run flow and
        // the widget dialog.
        app.appState.step = -1;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_DO_NOT_OFFER_WIDGET", true).commit();
    }

    private MainActivity start(String action) {
        // A null action gives the plain launch used by most tests; other values exercise the
        // activity's routing.
        Intent intent = new Intent(app, MainActivity.class).setAction(action);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets delayed work and frames run so tabs and dialogs are in place before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = start(null);
        // item3 is left out because it opens the rate dialog instead of a screen;
        // rateUsFiveStarsOpensThePlayPage covers it.
        int[] items = {R.id.item1, R.id.item2, R.id.item4, R.id.item5, R.id.item6};
        Class<?>[] screens = {ActivityNotificationReminder.class, ActivityNotificationChargingOptimization.class,
                ActivityPermissionsSettings.class, ActivityInstallAppWidget.class, ActivityAboutUs.class};
        for (int i = 0; i < items.length; i++) {
            // Each selection is followed by exactly one dequeue, so the i-th started intent is
            // compared with screens[i]; any extra launch would shift the pairing and fail.
            main.navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateUsFiveStarsOpensThePlayPage() {
        MainActivity main = start(null);
        main.navigationView.getMenu().performIdentifierAction(R.id.item3, 0);
        // The rate dialog is looked up only after the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // With the rating at 5, send marks the app as rated and opens the Play page for the
        // com.beltalor id.
        rate.findViewById(R.id.bt_SEND_RATE).performClick();
        assertTrue(main.appState.rated);
        assertEquals("https://play.google.com/store/apps/details?id=com.beltalor",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomTabsSwitchScreens() {
        MainActivity main = start(null);
        // A plain launch lands on FragmentOptimizer behind tab frag1.
        assertEquals(R.id.FragmentOptimizer, main.navController.getCurrentDestination().getId());
        // setSelectedItemId runs the same listener as a tap: frag2 navigates to FragmentFunctions
        // and renames the toolbar, frag3 goes to FragmentSettings, frag1 goes back.
        main.bottomNav.setSelectedItemId(R.id.frag2);
        assertEquals(R.id.FragmentFunctions, main.navController.getCurrentDestination().getId());
        assertEquals(main.getString(R.string.additional_functions), main.toolbar.getTitle().toString());
        main.bottomNav.setSelectedItemId(R.id.frag3);
        assertEquals(R.id.FragmentSettings, main.navController.getCurrentDestination().getId());
        main.bottomNav.setSelectedItemId(R.id.frag1);
        assertEquals(R.id.FragmentOptimizer, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void actionsAreRoutedToTheirTab() {
        // Each call builds a fresh activity: the apps manager and storage widget actions open
        // frag2, while ACTION_THREAT opens frag1.
        assertEquals(R.id.frag2, start("ACTION_APPS_MANAGER").bottomNav.getSelectedItemId());
        assertEquals(R.id.frag2, start("ACTION_APP_WIDGET_STORAGE").bottomNav.getSelectedItemId());
        assertEquals(R.id.frag1, start("ACTION_THREAT").bottomNav.getSelectedItemId());
    }

    @Test
    public void premiumItemOnlyWhenBillingVisibleAndNotPremium() {
        // With default settings the item is hidden; setting settings.autoRotate alone, with
        // premium still false, makes it visible.
        assertFalse(start(null).toolbar.getMenu().findItem(R.id.item_premium).isVisible());
        app.appState.settings.autoRotate = true;
        MainActivity main = start(null);
        assertTrue(main.toolbar.getMenu().findItem(R.id.item_premium).isVisible());
        main.toolbar.getMenu().performIdentifierAction(R.id.item_premium, 0);
        assertEquals(ActivityPurchase.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourShortcutsOpenTheirFeature() {
        start(null);
        // The manager's order is not relied on, so the shortcuts are copied and sorted by id; the
        // ids "1" to "4" sort the same as text and as numbers.
        List<ShortcutInfo> shortcuts = new ArrayList<>(app.getSystemService(ShortcutManager.class).getDynamicShortcuts());
        shortcuts.sort(Comparator.comparing(ShortcutInfo::getId));
        String[] actions = {"ACTION_DUPLICATE_IMAGES", "ACTION_BIG_FILES", "ACTION_UNUSED_APPS", "ACTION_BATTERY"};
        int[] tabs = {R.id.frag2, R.id.frag2, R.id.frag2, R.id.frag1};
        assertEquals(4, shortcuts.size());
        for (int i = 0; i < 4; i++) {
            ShortcutInfo shortcut = shortcuts.get(i);
            assertEquals(String.valueOf(i + 1), shortcut.getId());
            Intent intent = shortcut.getIntent();
            assertEquals(actions[i], intent.getAction());
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // Starting the activity with each shortcut's own action checks its routing: the three
            // file and app features open frag2, battery opens frag1.
            assertEquals(tabs[i], start(intent.getAction()).bottomNav.getSelectedItemId());
        }
    }
}
