/*
 * Tests the game booster screen with one saved game and a stored screen brightness of 200. The
 * static helpers are shared with AddGameTest: installGame makes a launchable user app with a 1 KiB
 * sparse apk and grants notification policy access; waitForGames waits until the games list is
 * shown with its loading dialog closed; openSheet taps a row and returns the dialog it opens. The
 * tests cover boosting on START and restoring on the next resume, options kept across a restart,
 * leaving do-not-disturb alone when no boost is pending, and list order by apk time and by size.
 */
package com.beltalor.functions.game_booster;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.installUserApp;
import static com.beltalor.functions.ToolsTestSupport.sparse;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gamedata.GameConfig;
import gamedata.GameEntry;
import gamedata.GameItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J29 game booster: saved games, the per-game sheet, boost on START and restore on return. */
@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {
    static final String GAME = "com.example.game";

    /** Installs a launchable user app; the booster needs both system accesses granted. */
    static void installGame(String packageName, String label) throws Exception {
        // The apk is a 1 KiB sparse file in the app's files directory; the ordering tests change
        // its modification time.
        installUserApp(packageName, label, sparse(new File(app().getFilesDir(), packageName + ".apk"), 1024));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on the .Main activity gives the package a launch target, the
        // activity START is expected to open.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        // setInterruptionFilter needs notification policy access, so it is granted here.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    static void waitForGames(ActivityGameBooster booster) {
        waitFor(() -> booster.listFragment != null && booster.listFragment.isVisible() && !booster.loadingDialog.isShowing());
    }

    static Dialog openSheet(ActivityGameBooster booster, int row) {
        RecyclerView list = booster.listFragment.rootView.findViewById(R.id.rv);
        // Rows are tapped through the fragment's RecyclerView; the idle lets the sheet dialog show
        // before it is fetched.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Before
    public void savedGame() throws Exception {
        installGame(GAME, "Game");
        GameConfig config = new GameConfig();
        config.entries.add(new GameEntry(GAME));
        // Each test starts with a saved config that holds only GAME.
        config.save(app());
        // 200 is the value the boost must put back and the base of the dimming formula below.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
    }

    @Test
    public void startingAGameBoostsItAndReturningRestoresTheSettings() {
        ActivityController<ActivityGameBooster> controller = Robolectric.buildActivity(ActivityGameBooster.class).setup();
        ActivityGameBooster booster = controller.get();
        waitForGames(booster);
        RecyclerView list = booster.listFragment.rootView.findViewById(R.id.rv);
        assertEquals("Game", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_APP_NAME)).getText());

        Dialog sheet = openSheet(booster, 0);
        sheet.findViewById(R.id.cb_SCREEN_BRIGHTNESS).performClick();
        // Both options are turned on before START, so both the filter and the brightness are
        // boosted.
        sheet.findViewById(R.id.cb_DO_NOT_DISTURB).performClick();
        sheet.findViewById(R.id.v_START).performClick();

        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // START is expected to set the filter to NONE and launch the game's package.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
        assertEquals(GAME, shadowOf(booster).getNextStartedActivity().getComponent().getPackageName());

        // While playing, a warmer battery dims the screen: (40 - 35) * 200 / 10 = 100.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 350));
        // The idle delivers the battery broadcast to the booster's receiver.
        idle();
        assertEquals(100, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // Pausing and resuming stands for returning from the game: the filter must go back to ALL
        // and the brightness to 200.
        controller.pause().resume();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
        assertEquals(200, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void gameOptionsSurviveARestart() {
        ActivityController<ActivityGameBooster> first = Robolectric.buildActivity(ActivityGameBooster.class).setup();
        waitForGames(first.get());
        openSheet(first.get(), 0).findViewById(R.id.cb_DO_NOT_DISTURB).performClick();
        // The first instance is destroyed, so the option can only reach the second one through
        // what was saved.
        first.pause().stop().destroy();

        ActivityGameBooster again = Robolectric.buildActivity(ActivityGameBooster.class).setup().get();
        waitForGames(again);
        assertTrue(((GameEntry) again.gameConfig.entries.get(0)).doNotDisturb);
        // The reopened sheet must show the stored option as checked.
        assertTrue(((CheckBox) openSheet(again, 0).findViewById(R.id.cb_DO_NOT_DISTURB)).isChecked());
    }

    @Test
    public void doNotDisturbIsLeftAsTheUserSetItWhenNoBoostIsToBeRestored() {
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        ActivityController<ActivityGameBooster> controller = Robolectric.buildActivity(ActivityGameBooster.class).setup();
        waitForGames(controller.get());
        // Opening the screen must leave a filter the user chose, here PRIORITY, as it was.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.getCurrentInterruptionFilter());

        // A boost is restored on the first return only, not on every later resume.
        openSheet(controller.get(), 0).findViewById(R.id.v_START).performClick();
        controller.pause().resume();
        // The first resume after START did the restore; the filter is now set to ALL by hand.
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        controller.pause().resume();
        // The second resume must not change the filter again.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void gamesListNewestApkFirstAndSizesCompareAsNumbers() throws Exception {
        installGame("com.example.newer", "Newer");
        new File(app().getFilesDir(), GAME + ".apk").setLastModified(1_600_000_000_000L);
        new File(app().getFilesDir(), "com.example.newer.apk").setLastModified(1_700_000_000_000L);
        GameConfig config = new GameConfig();
        config.entries.add(new GameEntry(GAME));
        config.entries.add(new GameEntry("com.example.newer"));
        // Newer is saved second, but its apk is later, so it is expected first.
        config.save(app());
        ActivityGameBooster booster = Robolectric.buildActivity(ActivityGameBooster.class).setup().get();
        waitForGames(booster);
        assertEquals("Newer", ((GameItem) booster.gameItems.get(0)).label);

        List<GameItem> sized = new ArrayList<>();
        // With sizes 9, 10 and 1, a comparison by text would put "9" ahead of "10"; compared as
        // numbers, descending order starts with 10.
        for (long size : new long[] {9, 10, 1}) {
            GameEntry entry = new GameEntry("size" + size);
            entry.size = size;
            sized.add(new GameItem(entry, null, ""));
        }
        Collections.sort(sized, new SizeDescComparator());
        assertEquals(10, sized.get(0).entry.size);
    }
}
