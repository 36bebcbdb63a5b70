package app.ads;

import android.util.Log;

/**
 * Reports a click on one of the policy screen's option views; run on a background thread.
 */
public final class ClickReportTask implements Runnable {
    public final EventReporter reporter;
    public final String viewTag;
    public final String userId;
    public final String adId;

    public ClickReportTask(EventReporter reporter, String viewTag, String userId, String adId) {
        this.reporter = reporter;
        this.viewTag = viewTag;
        this.userId = userId;
        this.adId = adId;
    }

    @Override
    public void run() {
        try {
            reporter.retrofit.create(EventReporter.ApiService.class).sendClick(viewTag, userId, adId).execute();
        } catch (Exception e) {
            Log.i("TAG_Quick_Clean_Debug", "sendClick Exception: " + e);
        }
    }
}
