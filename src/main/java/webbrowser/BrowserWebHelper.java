/*
 * Sets up a WebView for browsing and tracks the pages it finishes loading. The constructor
 * installs PageWebViewClient and PageChromeClient, and both work on this helper's shared fields.
 * Each finished page is added once to history and pushed to the listener's page views. A
 * CertificateChecker then checks it on loadThread, which is interrupted and replaced on every new
 * page or link. The chrome client sends new-window requests into the same WebView and keeps
 * file-chooser callbacks in fileCallback until the activity completes them. Every use of listener
 * casts it to CertificateStatusUpdater, so the listener passed in must be one of those or null.
 */
package webbrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Objects;

public final class BrowserWebHelper {
    public Activity activity;
    /**
     * Holds only the newest certificate thread; any earlier one is interrupted before this field
     * is replaced.
     */
    public Thread loadThread;
    public BrowserWebHelper.CertificateListener listener;
    public WebView webView;
    /**
     * Holds HistoryEntry objects in first-visit order. It is a raw list, so readers cast, and
     * onPageFinished never adds the same URL twice.
     */
    public ArrayList history = new ArrayList();
    /**
     * The page's pending file chooser; ActivityBrowser hands it the result of request 444.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Both clients are built during field setup so the constructor can install them on the
     * WebView.
     */
    public PageWebViewClient pageClient = new PageWebViewClient();
    public PageChromeClient chromeClient = new PageChromeClient();

    public BrowserWebHelper(WebView webView, BrowserWebHelper.CertificateListener listener) {
        this.webView = webView;
        // The WebView must have been created with an Activity context, because this cast fails
        // otherwise; the activity is later used to launch the file chooser.
        this.activity = (Activity) webView.getContext();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // An HTTPS page is not allowed to pull in HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setFocusableInTouchMode(true);
        // Passing false clears only the in-memory cache and leaves the disk cache in place.
        webView.clearCache(false);
        webView.setWebViewClient(this.pageClient);
        webView.setWebChromeClient(this.chromeClient);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSavePassword(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // The listener is set last; every page callback checks it for null before use.
        this.listener = listener;
    }

    /**
     * The URL bar (UrlEditorActionListener) and suggestion picks (SuggestionHandlerCallback) load
     * pages through this method; history and status updates then come back through
     * PageWebViewClient.
     */
    public final void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * Has no methods; the helper reaches showStatus by casting to CertificateStatusUpdater.
     */
    public interface CertificateListener {

    }

    /**
     * Title and URL are captured when a page finishes. The URL is the key used both for duplicate
     * checks and for finding historyIndex.
     */
    public final class HistoryEntry {
        public String title;
        public String url;

        public HistoryEntry(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public final class PageChromeClient extends WebChromeClient {
        @Override
        public final void getVisitedHistory(ValueCallback<String[]> valueCallback) {
            Objects.toString(valueCallback);
            super.getVisitedHistory(valueCallback);
        }

        @Override
        public final boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
            // The transport in message.obj gets the helper's own WebView, so a new-window request
            // loads into the current view instead of a new one. Sending the message completes the
            // hand-off, and returning true tells WebView a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            Objects.toString(transport);
            transport.setWebView(BrowserWebHelper.this.webView);
            message.sendToTarget();
            return true;
        }

        @Override
        public final boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams params) {
            Objects.toString(valueCallback);
            // The callback is stored before launching so the result of request 444 can reach it.
            // If no chooser app exists, it is cleared and false is returned, so WebView ends the
            // request itself.
            BrowserWebHelper.this.fileCallback = valueCallback;
            Intent intent = params.createIntent();
            try {
                startActivityForResultSafely(BrowserWebHelper.this.activity, intent, 444);
                return true;
            } catch (ActivityNotFoundException e) {
                BrowserWebHelper.this.fileCallback = null;
                return false;
            }
        }

        @Override
        public final void onProgressChanged(WebView webview, int progress) {
            super.onProgressChanged(webview, progress);
        }
    }

    public final class PageWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            String title = webView.getTitle();
            // When the finished URL is not the view's current one, for example an intermediate
            // redirect, nothing is recorded and no check starts.
            if (!webView.getUrl().equals(url)) {
                return;
            }

            // A linear scan by URL; on a revisit the first entry keeps its original title.
            Boolean exists = false;
            for (HistoryEntry history : (ArrayList<HistoryEntry>) BrowserWebHelper.this.history) {
                if (history.url.equals(url)) {
                    exists = true;
                }
            }

            if (!exists) {
                BrowserWebHelper.this.history.add(new HistoryEntry(title, url));
            }

            if (BrowserWebHelper.this.listener != null) {
                CertificateStatusUpdater updater = (CertificateStatusUpdater) BrowserWebHelper.this.listener;
                updater.page.progressView.setVisibility(View.VISIBLE);

                // While the field is not being edited it shows the page title, and its tag holds
                // the real URL for editing and submit. A focused field is left alone so the user's
                // typing is not overwritten.
                if (!updater.page.urlField.isFocused()) {
                    updater.page.urlField.setText(title);
                    updater.page.urlField.setTag(url);
                }

                // The page's historyList points at the helper's own list rather than a copy.
                updater.page.historyList = updater.page.helper.history;

                // The URL was just found or added above, so this search always matches. For
                // example, revisiting the second page sets historyIndex to 1.
                for (int i = 0; i < updater.page.historyList.size(); ++i) {
                    if (((BrowserWebHelper.HistoryEntry) updater.page.historyList.get(i)).url.equals(url)) {
                        updater.page.historyIndex = i;
                        break;
                    }
                }

                updater.page.historyList.size();
                int index = updater.page.historyIndex;

                // Button state comes from the WebView's own back/forward list, not from the
                // history list.
                updater.page.activity
                        .updateNavButtons(
                                updater.page.helper.webView.canGoBack() ? true : false,
                                updater.page.helper.webView.canGoForward() ? true : false);
            }

            if (BrowserWebHelper.this.loadThread != null) {
                BrowserWebHelper.this.loadThread.interrupt();
            }

            // Each finished page gets a new check on a background thread, because the checker
            // opens a network connection.
            BrowserWebHelper.this.loadThread = new Thread(new CertificateChecker(BrowserWebHelper.this, url));
            BrowserWebHelper.this.loadThread.start();
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.i("TAG_BrowserHelper ", "onPageStarted() url: " + url);
            if (BrowserWebHelper.this.listener != null) {
                CertificateStatusUpdater listener = (CertificateStatusUpdater) BrowserWebHelper.this.listener;
                listener.page.progressView.setVisibility(View.INVISIBLE);
                // Clearing focus first makes UrlFocusListener restore the old tag and detach the
                // text watcher. The new URL then overwrites both the text and the tag without
                // being treated as typing.
                listener.page.clearUrlFocus();
                listener.page.urlField.setText(url);
                listener.page.urlField.setTag(url);
                ((CertificateStatusUpdater) BrowserWebHelper.this.listener).showStatus(false, null);
            }

        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Objects.toString(request);
            Objects.toString(error);
        }

        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Objects.toString(request);
            Objects.toString(errorResponse);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load, so a page with a certificate error is not
            // shown.
            super.onReceivedSslError(view, handler, error);
            Objects.toString(error);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Appending "" turns the request Uri into its string form.
            String url = request.getUrl() + "";
            String message = "WEB_CLIENT shouldOverrideUrlLoading() " +
                    "url: " + url;
            Log.i("TAG_BrowserHelper ", message);

            // Navigating away stops tracking the old check and sets the status back to "checking"
            // until the new page finishes.
            if (BrowserWebHelper.this.loadThread != null) {
                BrowserWebHelper.this.loadThread.interrupt();
            }

            if (BrowserWebHelper.this.listener != null && BrowserWebHelper.this.listener != null) {
                ((CertificateStatusUpdater) BrowserWebHelper.this.listener).showStatus(false, null);
            }

            // The link is loaded into this same view and true is returned, so the default
            // navigation is skipped; onPageStarted and onPageFinished still run for it.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * A null intent is ignored. Otherwise the result is delivered to the activity's
     * onActivityResult with the given requestCode, which is 444 for the file chooser.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
