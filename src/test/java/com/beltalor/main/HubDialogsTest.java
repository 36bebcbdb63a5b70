/*
 * Robolectric tests of three MainActivity dialogs: the exit reminder shown on back, the update
 * dialog driven by remote settings, and the widget offer. The @Before method puts the shared App
 * state into one baseline. The first-run step is past, the widget offer is opted out of, and every
 * scan except the RAM boost ran just now, so exactly one task is pending. Most tests change
 * app.appState before start() builds a fully set up activity and drains a second of main looper
 * time. back() presses back and returns the exit dialog only if one is showing, so null means the
 * activity simply finished.
 */
package com.beltalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beltalor.R;
import com.beltalor.add_widget.ActivityInstallAppWidget;
import com.beltalor.base.App;
import com.beltalor.do_optimization.OptimizationActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J16 exit reminder on back, J17 forced update and J18's widget offer, all on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HubDialogsTest {

    /**
     * The application Robolectric creates for the test run; its appState is the state every
     * activity built here reads.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void pastFirstScanAndWidgetOffer() {
        // Frames run only as the test moves the clock (the screens have endless animations).
        ShadowChoreographer.setPaused(true);
        // With frames paused and 16 ms apart, each one-second idleFor in this class runs about 62
        // frames (1000 / 16), enough for delayed dialogs to appear.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Environment.isExternalStorageManager() needs a storage volume to ask about.
        ShadowEnvironment.addExternalDir("emulated");
        // A step of -1 and the widget opt-out below form the baseline every test starts from;
        // widgetOfferOpensTheInstallScreenOrStopsOffering clears the opt-out again.
        app.appState.step = -1;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_DO_NOT_OFFER_WIDGET", true).commit();
        // A Play install where every scan but the RAM boost ran just now: one task is pending.
        app.appState.installSource = 0;
        // One timestamp is shared by all three so they count as just done; ramState.lastOptimized
        // is left untouched, which is the single pending task the exit dialog offers.
        long now = System.currentTimeMillis();
        app.appState.securityState.lastScanTime = now;
        app.appState.trashStamps.lastCleaned = now;
        app.appState.powerManagerState.lastUpdated = now;
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume; the Intent carries no
        // action, so the hub opens without any routed feature.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Drains posted and delayed work so dialogs shown after a delay are already up when the
        // test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Presses back and returns the exit dialog it showed, or null. */
    private Dialog back(MainActivity main) {
        // Drains the looper after the press so a dialog posted by the back handler is showing
        // before it is looked up.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older or dismissed one, so only a showing dialog that
        // contains the quit button counts as the exit dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt_quit) != null ? dialog : null;
    }

    @Test
    public void exitDialogOffersAPendingScan() {
        MainActivity main = start();
        Dialog exit = back(main);
        assertTrue(exit != null);
        // The dialog stamps lastDialogTime when it shows; the second back below relies on that
        // stamp being recent.
        assertTrue(System.currentTimeMillis() - main.appState.lastDialogTime < 60_000);
        // Optimize launches the pending RAM boost through OptimizationActivity with the
        // ACTION_SCAN_BOOST action.
        exit.findViewById(R.id.bt_optimize).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(OptimizationActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("ACTION_SCAN_BOOST", scan.getAction());
        // Within 30 minutes of the last one, back just leaves.
        assertNull(back(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void quitLeaves() {
        MainActivity main = start();
        back(main).findViewById(R.id.bt_quit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noExitDialogForPremiumOtherInstallersOrNothingPending() {
        MainActivity premium = start();
        // premium is set after the activity is built but before back, so the check happens at the
        // moment back is pressed.
        premium.appState.premium = true;
        assertNull(back(premium));
        assertTrue(premium.isFinishing());

        app.appState.premium = false;
        // An install source of 1 instead of the baseline's 0 is enough to suppress the dialog.
        app.appState.installSource = 1;
        MainActivity sideloaded = start();
        assertNull(back(sideloaded));
        assertTrue(sideloaded.isFinishing());

        app.appState.installSource = 0;
        // Stamping the RAM boost now leaves no scan pending, so back leaves without a dialog.
        app.appState.ramState.lastOptimized = System.currentTimeMillis();
        MainActivity nothingPending = start();
        assertNull(back(nothingPending));
        assertTrue(nothingPending.isFinishing());
    }

    @Test
    public void updateDialogWhenRemoteSettingsAskForIt() {
        app.appState.settings.compressed = true;                   // UPDATE_APP
        app.appState.settings.minSdkVersion = Integer.MAX_VALUE;    // BLOCKING_BEFORE_VERSION_CODE
        MainActivity main = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Cancel only dismisses the dialog; the activity keeps running.
        update.findViewById(R.id.bt_CANCEL).performClick();
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateToANewAppIdBlocksTheApp() {
        app.appState.settings.fontName = "com.example.newapp";      // UPDATE_NEW_APP_ID
        MainActivity main = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The new-app-id dialog hides cancel, so Update is the only button; it opens the Play page
        // for the new id and finishes the activity.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.bt_CANCEL).getVisibility());
        update.findViewById(R.id.bt_UPDATE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newapp",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void widgetOfferOpensTheInstallScreenOrStopsOffering() {
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Undoes the baseline opt-out so the offer shows at start.
        prefs.edit().putBoolean("KEY_DO_NOT_OFFER_WIDGET", false).commit();
        // No launcher here can pin a widget, so Add falls back to the install screen.
        MainActivity main = start();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.install).performClick();
        // Install closes the dialog and, with no pinning launcher, starts ActivityInstallAppWidget
        // instead.
        assertFalse(offer.isShowing());
        assertEquals(ActivityInstallAppWidget.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The offer comes again at the next start until the user opts out.
        start();
        offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.bt_DO_NOT_OFFER).performClick();
        // Drains the looper so work posted by the opt-out click has run before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean("KEY_DO_NOT_OFFER_WIDGET", false));
    }
}
