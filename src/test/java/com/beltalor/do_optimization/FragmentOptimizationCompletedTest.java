/*
 * Runs optimization flows through the OptimizerFlows helpers and checks the result screen and the
 * rate prompt. The first test stamps the security and RAM tasks as done now, runs a battery task
 * through the process screen and reads the result. The second test navigates straight to the
 * result screen again and again, detecting each rate prompt by comparing the count of dialogs
 * holding a rating bar before and after. Shared state is read and written through state(), so its
 * counters and stamps carry from one result to the next within a test.
 */
package com.beltalor.do_optimization;

import static com.beltalor.OptimizerFlows.idle;
import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12: the result screen with its pending-task buttons, and the rate prompt's schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentOptimizationCompletedTest {

    @Test
    public void resultScreenCountsDoneTasksAndOffersThePendingOne() {
        long now = System.currentTimeMillis();
        // Stamping security and RAM with the current time marks them as recently done; the battery
        // run below makes a third.
        state().securityState.lastScanTime = now;
        state().ramState.lastOptimized = now;
        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_BATTERY");
        screen(activity).getView().findViewById(R.id.bt_START_OPTIMIZE).performClick();
        next(activity, FragmentOptimizationProcess.class).getView().findViewById(R.id.bt_NEXT).performClick();

        // Three of the four tasks are done: security and RAM by their stamps and battery by this
        // run. That yields "3/4", leaves trash as the only pending button, and hides the premium
        // item.
        View result = next(activity, FragmentOptimizationCompleted.class).getView();
        assertEquals(activity.getString(R.string.smart_power_saving), text(result, R.id.tv_TITLE));
        assertTrue(text(result, R.id.tv_PROGRESS).startsWith("3/4 "));
        assertEquals(View.VISIBLE, result.findViewById(R.id.bt_TRASH).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.bt_BOOST).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.bt_BATTERY).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.item_try_premium).getVisibility());

        result.findViewById(R.id.bt_TRASH).performClick();
        // The trash button opens a new OptimizationActivity with the trash-scan action, not a
        // screen inside this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OptimizationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_SCAN_TRASH", next.getAction());
    }

    @Test
    public void ratePromptFromTheFourthResultAtMostOnceADay() {
        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_NONE");
        // Starting at 2, the next result is the third and the one after that the fourth, which is
        // the first that may prompt.
        state().optimizationCount = 2;

        assertFalse(showResultGivesRatePrompt(activity));  // 3rd
        assertTrue(showResultGivesRatePrompt(activity));   // 4th
        assertFalse(showResultGivesRatePrompt(activity));  // 5th, same day
        // Moving the last prompt 25 hours into the past clears the once-a-day limit without
        // waiting.
        state().lastRatePromptTime -= 25 * 3600_000L;
        assertTrue(showResultGivesRatePrompt(activity));   // a day later
        state().lastRatePromptTime -= 25 * 3600_000L;
        // The time limit is cleared again, so only the rated flag can be what suppresses this
        // prompt.
        state().rated = true;
        assertFalse(showResultGivesRatePrompt(activity));  // rated already
    }

    private static boolean showResultGivesRatePrompt(OptimizationActivity activity) {
        int before = ratePrompts();
        // Navigating with an empty Bundle shows the result screen directly, counting as one more
        // result without running a task.
        activity.getNavController().navigate(R.id.FragmentOptimizationCompleted, new Bundle());
        idle();
        // getShownDialogs keeps every dialog ever shown, so the count only grows, and a larger
        // count means this result opened a new prompt.
        return ratePrompts() > before;
    }

    private static int ratePrompts() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A rate prompt is recognised by its rating bar, which leaves other dialogs out of the
            // count.
            if (dialog.findViewById(R.id.ratingBar) != null) count++;
        }
        return count;
    }
}
