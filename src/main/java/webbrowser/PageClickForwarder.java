/*
 * Passes every click to BrowserPage.onClick; every kind value takes the default branch.
 */
package webbrowser;

import android.view.View;

public final class PageClickForwarder implements View.OnClickListener {
    public final int kind;
    public final BrowserPage page;

    public PageClickForwarder(BrowserPage browserPage, int kind) {
        this.kind = kind;
        this.page = browserPage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                this.page.onClick(view);
        }
    }
}
