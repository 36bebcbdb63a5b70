/*
 * Fills a dialog layout's title, message and OK button when run. The constructor leaves title null
 * and iconResId at 0, so the title and icon branches are skipped and only the message and the OK
 * listener take effect. The OK button gets a wrapper that does nothing when okListener is null.
 */
package app.ads;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltalor.R;

public final class DialogBinder implements Runnable {
    public final View view;
    public final String title;
    public final int iconResId;
    public final String message;
    public final View.OnClickListener okListener;

    public DialogBinder(View view, String message, View.OnClickListener okListener) {
        this.view = view; this.title = null; this.iconResId = 0; this.message = message; this.okListener = okListener;
    }

    @Override
    public final void run() {
        TextView tvTitle = view.findViewById(R.id.tv_TITLE);
        TextView tvMessage = view.findViewById(R.id.tv_MESSAGE);
        Button btnOk = view.findViewById(R.id.bt_OK);
        if (title != null)
            tvTitle.setText(title);
        // Only positive ids are treated as drawables; 0 means no icon.
        if (iconResId > 0)
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
        tvMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
    }
}
