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

import com.beltalor.R;
import com.beltalor.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J26 clear browser traces: the animation flashes the history, then "all cookies removed". */
@RunWith(RobolectricTestRunner.class)
public class ClearBrowserTest {

    @Test
    public void flashesTheHistoryForEightSecondsThenReturnsToTheMainScreen() throws Exception {
        ArrayList<String> history = new ArrayList<>(Arrays.asList("https://a.example", "https://b.example"));
        Intent intent = new Intent(app(), ActivityClearBrowser.class).putStringArrayListExtra("LIST_HISTORY", history);
        ActivityClearBrowser screen = Robolectric.buildActivity(ActivityClearBrowser.class, intent).setup().get();
        long started = System.currentTimeMillis();

        // The composition loads off the main thread; then each animation frame may show a URL.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return screen.urlText.getText().toString().endsWith("/...");
        });
        String shown = screen.urlText.getText().toString();
        assertTrue(shown, history.contains(shown.replace("/...", "")));

        // The animator counts wall-clock time: after 8 s the success dialog replaces it.
        Thread.sleep(Math.max(0, started + 8_100 - System.currentTimeMillis()));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.all_cookies_removed),
                ((TextView) dialog.findViewById(R.id.tv_MESSAGE)).getText().toString());
        dialog.findViewById(R.id.bt_OK).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
