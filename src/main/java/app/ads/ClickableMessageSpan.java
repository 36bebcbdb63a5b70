/*
 * A clickable text span that, when tapped, builds a fresh Message carrying its text in obj and its
 * what code, and passes it straight to the Handler.Callback.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class ClickableMessageSpan extends ClickableSpan {
    public final String text;
    public final int what;
    public final Handler.Callback callback;

    public ClickableMessageSpan(String text, int what, Handler.Callback callback) {
        this.text = text; this.what = what; this.callback = callback;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // The Message goes directly to the callback during the click, not through a Handler queue,
        // and the callback's return value is discarded.
        Message msg = new Message();
        msg.obj = text;
        msg.what = what;
        callback.handleMessage(msg);
    }
}
