/*
 * Hides the viewer activity's progress view when the WebView in WebViewFragment finishes loading
 * or reports an error, so the spinner is dismissed on either outcome.
 */
package app.csvview;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

public final class PageLoadClient extends WebViewClient {
    /**
     * Used only to reach its activity's progressView.
     */
    public final WebViewFragment fragment;

    public PageLoadClient(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        fragment.activity.progressView.setVisibility(View.GONE);
        Objects.toString(error.getDescription());
    }
}
