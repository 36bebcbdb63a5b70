/*
 * Drives the clear-browser screen under Robolectric: it starts the screen with a two-URL history
 * extra, makes Lottie's composition load run on the calling thread so the animation is already
 * running when setup() returns, and then calls ClearBrowserAnimator frames by hand with chosen
 * start times. A frame at the start must show one history URL with "/..." appended. A frame 8 s in
 * must stop the animation and, after one looper step, show the success dialog, whose OK button
 * must open MainActivity.
 */
package com.beltalor.functions.browser;

import static com.beltalor.functions.ToolsTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.beltalor.R;
import com.beltalor.main.MainActivity;

import webbrowser.ClearBrowserAnimator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** J26 clear browser traces: the animation flashes the history, then "all cookies removed". */
@RunWith(RobolectricTestRunner.class)
public class ClearBrowserTest {

    @Test
    public void flashesTheHistoryForEightSecondsThenReturnsToTheMainScreen() {
        // Lottie loads compositions on its worker threads, which an earlier test may have left
        // behind; here the load runs at once, as the composition callback is what this screen
        // waits for.
        ShadowChoreographer.setPaused(true);
        // LottieTask.EXECUTOR is static and shared by every test in the JVM, so the old executor
        // is kept here and put back once the composition has loaded.
        Executor loader = LottieTask.EXECUTOR;
        LottieTask.EXECUTOR = Runnable::run;
        // Clearing the cache makes the composition load afresh through the inline executor instead
        // of reusing one cached by an earlier test.
        LottieCompositionFactory.clearCache(app());
        // Two URLs, so the frame check below accepts whichever entry the animator picks.
        ArrayList<String> history = new ArrayList<>(Arrays.asList("https://a.example", "https://b.example"));
        Intent intent = new Intent(app(), ActivityClearBrowser.class).putStringArrayListExtra("LIST_HISTORY", history);
        // setup() runs create, start, resume and visible, so the inline load and its callback have
        // run before the next line.
        ActivityClearBrowser screen = Robolectric.buildActivity(ActivityClearBrowser.class, intent).setup().get();
        // Robolectric does not pass the window's visibility on to the view, so the Lottie drawable
        // would wait for it before playing.
        screen.animationView.onVisibilityAggregated(true);

        // The composition callback starts the endless animation, whose frames run
        // ClearBrowserAnimator; a frame here stands for one the animation would draw.
        LottieTask.EXECUTOR = loader;
        // Both the history list and a running animation must exist before frames are fed by hand.
        assertTrue(screen.historyList != null && screen.animationView.isAnimating());
        // A start time of now puts this frame at the very beginning of the 8 s window, where it
        // should only flash a URL.
        new ClearBrowserAnimator(screen, System.currentTimeMillis()).onAnimationUpdate(null);
        String shown = screen.urlText.getText().toString();
        assertTrue(shown, shown.endsWith("/...") && history.contains(shown.replace("/...", "")));

        // A frame 8 s after the start ends the animation with the success dialog.
        new ClearBrowserAnimator(screen, System.currentTimeMillis() - 8_000).onAnimationUpdate(null);
        // The end frame stops the animation at once, but the dialog is only read after the looper
        // step below.
        assertFalse(screen.animationView.isAnimating());
        // Idling 16 ms lets the main looper run what the end frame posted before the latest dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.all_cookies_removed),
                ((TextView) dialog.findViewById(R.id.tv_MESSAGE)).getText().toString());
        // OK must start MainActivity, which is checked through the next started intent.
        dialog.findViewById(R.id.bt_OK).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
