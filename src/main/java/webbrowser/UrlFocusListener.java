/*
 * Switches the URL field between edit and display modes. Gaining focus empties the field and
 * attaches the text watcher, so typing drives suggestions. Losing focus detaches the watcher, puts
 * the tag text back and closes any open suggestion popup.
 */
package webbrowser;

import android.view.View;

import widget.SuggestionPopup;

public final class UrlFocusListener implements View.OnFocusChangeListener {
    public final BrowserPage page;

    public UrlFocusListener(BrowserPage p) {
        this.page = p;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if (focused) {
            this.page.urlField.setText("");
            this.page.urlField.addTextChangedListener(this.page.urlTextWatcher);
        } else {
            // The watcher is removed before the text is restored, so the restore is not treated as
            // typing.
            this.page.urlField.removeTextChangedListener(this.page.urlTextWatcher);
            String tag = this.page.urlField.getTag() + "";
            this.page.urlField.setText(tag);
            SuggestionPopup popup = this.page.suggestionPopup;
            if (popup != null) {
                popup.popupWindow.dismiss();
            }

        }
    }
}
