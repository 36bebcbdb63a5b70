/*
 * Only onTextChanged does any work. While the field is focused, it copies the typed text into the
 * field's tag, which UrlEditorActionListener loads on submit. It then restarts the suggestion
 * search.
 */
package webbrowser;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Objects;

public final class UrlTextWatcher implements TextWatcher {
    public final BrowserPage page;

    public UrlTextWatcher(BrowserPage p) {
        this.page = p;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        page.urlField.isFocused();
        Objects.toString(s);
        if (page.urlField.isFocused()) {
            String text = s + "";
            // The tag, not the visible text, is what gets loaded on submit.
            page.urlField.setTag(text);
            // The previous search is interrupted so that only the latest keystroke's search
            // survives its 500 ms wait. When "ab" is typed quickly, the search for "a" is dropped
            // and only "ab" posts.
            if (page.suggestThread != null) {
                page.suggestThread.interrupt();
            }
            page.suggestThread = new Thread(new SuggestionSearchRunnable(page, s));
            page.suggestThread.start();
        }
    }
}
