/*
 * Background search for the URL bar. It waits 500 ms, during which a newer keystroke can interrupt
 * it. It then collects history entries whose URL contains the typed text. Finally, on the UI
 * thread, it either updates the open suggestion popup or creates a new one.
 */
package webbrowser;

import java.util.ArrayList;
import java.util.List;

import widget.SuggestionPopup;

public final class SuggestionSearchRunnable implements Runnable {
    public final BrowserPage page;
    public final CharSequence query;

    public SuggestionSearchRunnable(BrowserPage p, CharSequence s) {
        this.page = p;
        this.query = s;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during this wait throws InterruptedException into the empty catch, so
            // an older search posts nothing.
            Thread.sleep(500);
            List results = new ArrayList();
            // Works on a copy, so pages added to history on the UI thread don't change the list
            // during the loop.
            List<BrowserWebHelper.HistoryEntry> snapshot = new ArrayList<>(this.page.helper.history);
            for (BrowserWebHelper.HistoryEntry entry : snapshot) {
                // A case-sensitive substring match; an empty query matches every entry.
                if (entry.url.contains(this.query)) {
                    results.add(entry);
                }
            }

            results.size();
            this.page.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SuggestionPopup popup = SuggestionSearchRunnable.this.page.suggestionPopup;
                    // A popup that is already showing is reused, and an empty result closes it.
                    // Otherwise a new popup is built on the URL field, even when the results are
                    // empty.
                    if (popup != null && Boolean.valueOf(popup.popupWindow.isShowing())) {
                        popup = SuggestionSearchRunnable.this.page.suggestionPopup;
                        if ((popup.items = results).isEmpty()) {
                            popup.popupWindow.dismiss();
                        }

                        popup.notifyDataSetChanged();
                    } else {
                        BrowserPage page = SuggestionSearchRunnable.this.page;
                        page.suggestionPopup = new SuggestionPopup(page.urlField, results, new SuggestionHandlerCallback(page));
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
