/*
 * Drives the first-scan wizard through the step counter app.appState.step, which the wizard and
 * MainActivity share across activities within a test. A fresh MainActivity starts
 * ActivityFirstScan, and once the counter reads -1 a new MainActivity starts nothing. Each test
 * builds the wizard, runs the main looper for a second through shown() so the current step's
 * fragment is attached, and taps that fragment's buttons. It then checks the counter, the next
 * intent the activity started and whether the wizard is finishing.
 */
package com.beltalor.first_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import firstscan.FirstScanStep1Fragment;
import firstscan.FirstScanStep2Fragment;

/** J4 first-scan wizard: opened by MainActivity while the step counter says so. */
@RunWith(RobolectricTestRunner.class)
public class FirstScanWizardTest {

    /**
     * The application whose appState.step the tests set and assert directly, since it outlives
     * each activity built in a test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void framesFollowTheClock() {
        // Frames run only as the test moves the clock (the screens have endless animations).
        ShadowChoreographer.setPaused(true);
        // With frames paused, a frame runs only for each 16 ms of looper time, so the one-second
        // idle in shown() runs about 62 frames and then returns instead of chasing the animations
        // forever.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Environment.isExternalStorageManager() needs a storage volume to ask about.
        ShadowEnvironment.addExternalDir("emulated");
    }

    /**
     * One second of test time lets pending fragment transactions commit. Callers cast the result,
     * so a step other than the expected one fails with a ClassCastException rather than a wrong
     * assertion.
     */
    private Fragment shown(ActivityFirstScan wizard) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void mainActivityOpensTheWizardUntilItEnds() {
        // commit() writes synchronously, so MainActivity reads the flag during setup(). This is
        // the same flag returningUser sets in the functions tests.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_DO_NOT_OFFER_WIDGET", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity hands back the oldest start not yet taken, so the wizard must be
        // the first activity MainActivity starts.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFirstScan.class.getName(), opened.getComponent().getClassName());

        ActivityFirstScan wizard = Robolectric.buildActivity(ActivityFirstScan.class, opened).setup().get();
        FirstScanStep1Fragment step1 = (FirstScanStep1Fragment) shown(wizard);
        // Exit on the first step must set the counter to -1 and finish the wizard. The second
        // MainActivity then starting nothing (null) shows the -1 is what stops the wizard from
        // reopening.
        step1.exitButton.performClick();
        assertEquals(-1, app.appState.step);
        assertTrue(wizard.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void stepsComeInOrderAndTheLastEndsTheWizard() {
        // Built without an intent, so it starts from the fresh counter and shows step 1.
        ActivityFirstScan wizard = Robolectric.buildActivity(ActivityFirstScan.class).setup().get();
        ((FirstScanStep1Fragment) shown(wizard)).startButton.performClick();
        List<String> titles = new ArrayList<>();
        // Start leads to seven step-2 screens in a row. Each pass records the title and then
        // skips, so the list keeps the order the screens appeared in.
        for (int i = 0; i < 7; i++) {
            FirstScanStep2Fragment step = (FirstScanStep2Fragment) shown(wizard);
            titles.add(step.titleText.getText().toString());
            step.skipButton.performClick();
        }
        assertEquals(Arrays.asList("Security", "Hibernate apps", "Junk files", "Remove empty folders",
                "Big files", "Power manager", "Duplicate photos"), titles);
        // The skip on the seventh screen ends the wizard the same way Exit does.
        assertEquals(-1, app.appState.step);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void startOpensTheToolAsPartOfTheFirstScan() {
        app.appState.step = 1;  // security done: the wizard resumes at step 2
        ActivityFirstScan wizard = Robolectric.buildActivity(ActivityFirstScan.class).setup().get();
        FirstScanStep2Fragment step = (FirstScanStep2Fragment) shown(wizard);
        // Opening the wizard has already moved the counter from 1 to 2 before any tap.
        assertEquals(2, app.appState.step);
        // Start on this step must launch OptimizationActivity with ACTION_SCAN_BOOST and
        // IS_FIRST_SCAN true, and must also finish the wizard.
        step.startButton.performClick();
        Intent tool = shadowOf(wizard).getNextStartedActivity();
        assertEquals(OptimizationActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals("ACTION_SCAN_BOOST", tool.getAction());
        assertTrue(tool.getBooleanExtra("IS_FIRST_SCAN", false));
        assertTrue(wizard.isFinishing());
    }
}
