/*
 * Runs the junk scan screen with two installed apps. It checks that every category named in
 * R.array.categories_trash is shown and that the Clear button carries the junk size. Clicking
 * Clear moves to the process screen. The process is played to its end, and the completed screen
 * must show the same title the process screen was given. The shared state's trashBytes ties the
 * steps together: above zero after the scan, zero once Clear is pressed.
 */
package com.beltalor.do_optimization.trash;

import static com.beltalor.OptimizerFlows.next;
import static com.beltalor.OptimizerFlows.playProcessToTheEnd;
import static com.beltalor.OptimizerFlows.installApp;
import static com.beltalor.OptimizerFlows.screen;
import static com.beltalor.OptimizerFlows.shown;
import static com.beltalor.OptimizerFlows.start;
import static com.beltalor.OptimizerFlows.state;
import static com.beltalor.OptimizerFlows.text;
import static com.beltalor.OptimizerFlows.texts;
import static com.beltalor.OptimizerFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.text.format.Formatter;
import android.view.View;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationCompleted;
import com.beltalor.do_optimization.FragmentOptimizationProcess;
import com.beltalor.do_optimization.OptimizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: junk scan over the four categories, then Clear through the process to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Test
    public void categoriesFillAndClearEndsOnTheResultScreen() {
        // Both apps declare RECEIVE_BOOT_COMPLETED, so the scan has installed apps with that
        // permission to find.
        installApp("com.example.mail", "Mail", true, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        installApp("com.example.notes", "Notes", true, Manifest.permission.RECEIVE_BOOT_COMPLETED);

        OptimizationActivity activity = start(OptimizationActivity.class, "ACTION_SCAN_TRASH");
        FragmentSearchTrash search = (FragmentSearchTrash) screen(activity);
        // The Clear button only becomes visible when the scan finishes, so its visibility is the
        // end-of-scan signal, polled for up to 15 s.
        waitUntil("end of the junk scan", 15_000, () -> shown(search.clearButton));

        // The visible texts of the whole fragment are collected into one string, so each category
        // name can be checked with contains.
        String shown = texts(search.getView());
        for (String category : activity.getResources().getStringArray(R.array.categories_trash)) {
            assertTrue(category, shown.contains(category));
        }
        long junk = state().trashStamps.trashBytes;
        assertTrue(junk > 0);
        // Example: trashBytes of 1_200_000 gives a label like "Clear (1.2 MB)", in the unit style
        // that Formatter.formatShortFileSize picks for the device locale.
        assertEquals(activity.getString(R.string.clear) + " (" + Formatter.formatShortFileSize(activity, junk) + ")",
                search.clearButton.getText().toString());

        search.clearButton.performClick();
        // The title is read as soon as the process screen opens, so it can later be compared with
        // the completed screen.
        String cleared = next(activity, FragmentOptimizationProcess.class).args.getString("title");
        // The byte count is reset when Clear is pressed, not when the animated process ends.
        assertEquals(0, state().trashStamps.trashBytes);
        // The NEXT button is found on the view that playProcessToTheEnd returns once the process
        // has finished.
        playProcessToTheEnd(activity).findViewById(R.id.bt_NEXT).performClick();
        View result = next(activity, FragmentOptimizationCompleted.class).getView();
        assertEquals(cleared, text(result, R.id.tv_TITLE));
    }
}
