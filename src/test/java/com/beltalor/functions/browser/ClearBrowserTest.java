package com.beltalor.functions.browser;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.beltalor.R;
import com.beltalor.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
    public void flashesTheHistoryForEightSecondsThenReturnsToTheMainScreen() throws Exception {
        // Frames run only when the test moves the clock: the (here finite) animation must still be
        // running when the 8 s have passed. With the choreographer paused, Robolectric does not
        // deliver Lottie's load result from its worker thread, so the composition is cached first
        // and the screen gets it at once.
        ShadowChoreographer.setPaused(true);
        LottieCompositionFactory.fromRawResSync(app(), R.raw.lottie_clear_browser);
        ArrayList<String> history = new ArrayList<>(Arrays.asList("https://a.example", "https://b.example"));
        Intent intent = new Intent(app(), ActivityClearBrowser.class).putStringArrayListExtra("LIST_HISTORY", history);
        ActivityClearBrowser screen = Robolectric.buildActivity(ActivityClearBrowser.class, intent).setup().get();
        // Robolectric does not pass the window's visibility on to the view, so the Lottie drawable
        // would wait for it before playing.
        screen.animationView.onVisibilityAggregated(true);

        // The composition callback starts the animation and the clock of ClearBrowserAnimator. Then
        // each animation frame may show a URL.
        waitFor(() -> screen.historyList != null);
        long started = System.currentTimeMillis();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return screen.urlText.getText().toString().endsWith("/...");
        });
        String shown = screen.urlText.getText().toString();
        assertTrue(shown, history.contains(shown.replace("/...", "")));

        // The animator counts wall-clock time: after 8 s the success dialog replaces it.
        Thread.sleep(Math.max(0, started + 8_100 - System.currentTimeMillis()));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // A frame lays the dialog out, which runs the message binding it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.all_cookies_removed),
                ((TextView) dialog.findViewById(R.id.tv_MESSAGE)).getText().toString());
        dialog.findViewById(R.id.bt_OK).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
