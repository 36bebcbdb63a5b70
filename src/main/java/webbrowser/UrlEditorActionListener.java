package webbrowser;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final BrowserPage page;

    public UrlEditorActionListener(BrowserPage p) {
        this.page = p;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (this.page.urlField.getTag() != null) {
            String url = String.valueOf(this.page.urlField.getTag());
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }

            this.page.helper.loadUrl(url);
        }

        this.page.clearUrlFocus();
        // Returning false lets the default editor-action handling run too.
        return false;
    }
}
