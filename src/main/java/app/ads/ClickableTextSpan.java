/*
 * A clickable span that hands its text to a Handler.Callback on tap. Unlike the spans that carry a
 * what code, this one leaves the Message's what at its default of 0.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class ClickableTextSpan extends ClickableSpan {
    public final String text;
    public final Handler.Callback callback;

    public ClickableTextSpan(String text, Handler.Callback callback) {
        this.text = text; this.callback = callback;
    }

    @Override
    public final void onClick(@NonNull View view) {
        Message msg = new Message();
        msg.obj = text;
        // The callback must be non-null, because it is invoked here with no check.
        callback.handleMessage(msg);
    }
}
