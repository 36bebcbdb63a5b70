/*
 * Drives the clear-browser screen from animator update callbacks. For 8 seconds after startTime it
 * flashes random history URLs in urlText, spaced by a random gap from AppUtils.randomInt(25, 150)
 * ms, and never shows the same index twice in a row. Once the time is up it stops the animation
 * and shows a success dialog. The dialog's button shows an interstitial and then brings
 * MainActivity to the front.
 */
package webbrowser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads.AppUtils;
import app.ui.MainActivity2;
import com.beltalor.R;
import com.beltalor.functions.browser.ActivityClearBrowser;
import com.beltalor.main.MainActivity;
import com.safedk.android.utils.Logger;

public final class ClearBrowserAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ActivityClearBrowser browser;
    public final long startTime;
    public int lastIndex;
    public long lastChangeTime;
    public int currentIndex;

    public ClearBrowserAnimator(ActivityClearBrowser activityClearBrowser, long startTime) {
        this.browser = activityClearBrowser;
        this.startTime = startTime;
        this.lastIndex = 0;
        this.lastChangeTime = 0L;
        this.currentIndex = 0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed time uses the wall clock against the startTime passed in by the caller.
        if (currentTimeMillis - this.startTime >= 8000) {
            this.browser.animationView.removeAllUpdateListeners();
            this.browser.animationView.cancelAnimation();
            this.browser.animationView.clearAnimation();
            MainActivity2 mainActivity2 = this.browser.activity;
            AppUtils.DialogHelper.showActionSuccessDialog(mainActivity2, mainActivity2.getString(R.string.all_cookies_removed), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ClearBrowserAnimator.this.browser.showInterstitial("EVENT_BROWSER", new MainActivity2.Completion() {
                        @Override
                        public final void proceed() {
                            MainActivity2 mainActivity2 = ClearBrowserAnimator.this.browser.activity;
                            Intent intent = new Intent(mainActivity2, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivitySafely(mainActivity2, intent);

                        }
                    });
                }
            });
        }

        // With an empty history there is nothing to flash; the time-up branch above has already
        // run by this point.
        if (this.browser.historyList.isEmpty()) {
            return;
        }

        // A new threshold is drawn on every frame, so the gap between changes varies.
        long delay = AppUtils.randomInt(25, 150);
        if (currentTimeMillis - this.lastChangeTime < delay) {
            return;
        }
        this.lastChangeTime = currentTimeMillis;

        // size is the highest valid index; for five URLs it is 4.
        int size = this.browser.historyList.size() - 1;
        int randomInt = AppUtils.randomInt(0, size);
        this.lastIndex = randomInt;

        // Step to a neighbour so the same entry is not shown twice in a row
        if (this.currentIndex == randomInt) {
            // For example, with three entries and currentIndex 0, a pick of 0 becomes 1 and a pick
            // of 2 repeated becomes 1. With a single entry neither branch applies, so index 0
            // repeats.
            if (randomInt == 0 && randomInt < size) {
                this.lastIndex = randomInt + 1;
            } else if (randomInt > 0) {
                this.lastIndex = randomInt - 1;
            }
        }

        int i = this.lastIndex;
        this.currentIndex = i;

        String url = this.browser.historyList.get(i);
        // The "/..." suffix is appended to the flashed URL.
        this.browser.urlText.setText(url + "/...");
    }

    /**
     * A null intent is ignored.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
