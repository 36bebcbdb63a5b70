/*
 * Loads into a WebView the URL string a Handler message carries in obj, so a page address produced
 * off the UI thread reaches the page view.
 */
package app.pdfview;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public final class PageHandlerCallback implements Handler.Callback {

    public final WebView webView;

    public PageHandlerCallback(WebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        webView.loadUrl((String)message.obj);
        // Returning false lets the Handler's own handleMessage run afterwards as well.
        return false;
    }
}
