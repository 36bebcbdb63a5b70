/*
 * Passes every click to ActivityBrowser.onClick. kind is stored, but every value takes the default
 * branch.
 */
package webbrowser;

import android.view.View;

import com.beltalor.functions.browser.ActivityBrowser;

public final class ForwardingClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityBrowser browser;

    public ForwardingClickListener(ActivityBrowser browser, int kind) {
        this.kind = kind;
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                this.browser.onClick(view);
                return;
        }
    }
}
