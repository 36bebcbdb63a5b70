/*
 * SuggestionPopup uses this callback. It loads the message's obj as a string, and returning false
 * lets the Handler's own handleMessage run as well.
 */
package webbrowser;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class SuggestionHandlerCallback implements Handler.Callback {
    public final BrowserPage page;

    public SuggestionHandlerCallback(BrowserPage p) {
        this.page = p;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        String url = msg.obj + "";
        this.page.helper.loadUrl(url);
        return false;
    }
}
