/*
 * Binds the URL field, the status views and the WebView once per fragment instance, through
 * BrowserWebHelper and listener classes that each get this page. It then loads the URL argument
 * whenever the view is created. clearUrlFocus drops focus and hides the keyboard, and onClick
 * reloads the WebView.
 */
package webbrowser;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.functions.browser.ActivityBrowser;

import java.util.ArrayList;

import app.ui.ContainerFragment;
import widget.SuggestionPopup;

/**
 * The browser page: URL field with history suggestions, certificate status and the WebView. The
 * "URL" argument is loaded each time the page is shown.
 */
public class BrowserPage extends ContainerFragment implements View.OnClickListener {
    public ActivityBrowser activity;
    public BrowserWebHelper helper;
    public ArrayList<BrowserWebHelper.HistoryEntry> historyList = new ArrayList<>();
    public int historyIndex;
    /**
     * Shows the page text; its tag holds the real URL (or the text being typed).
     */
    public EditText urlField;
    /**
     * The page area, hidden while a page starts loading and shown when it has finished.
     */
    public View progressView;
    public View checkingView;
    public TextView statusText, detailText;
    public SuggestionPopup suggestionPopup;
    public Thread suggestThread;
    public UrlTextWatcher urlTextWatcher;

    public BrowserPage() {
        super(R.layout.fragment_browser_page);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (ActivityBrowser) host;
        // helper doubles as the set-up flag: the view lookups, the helper and the listeners are
        // made only the first time this instance builds its view.
        if (helper == null) {
            urlField = view.findViewById(R.id.et_URL);
            progressView = view.findViewById(R.id.page);
            checkingView = view.findViewById(R.id.pb_CHECKING);
            statusText = view.findViewById(R.id.tv_STATUS);
            detailText = view.findViewById(R.id.tv_DETAIL);
            // The helper is built after the view lookups, so everything handed this page already
            // has those fields set.
            helper = new BrowserWebHelper((WebView) view.findViewById(R.id.webView), new CertificateStatusUpdater(this));
            urlTextWatcher = new UrlTextWatcher(this);
            urlField.setOnFocusChangeListener(new UrlFocusListener(this));
            urlField.setOnEditorActionListener(new UrlEditorActionListener(this));
            // The reload button's clicks go through PageClickForwarder, built with this page and
            // index 0.
            view.findViewById(R.id.bt_RELOAD).setOnClickListener(new PageClickForwarder(this, 0));
        }
        Bundle arguments = getArguments();
        // Missing arguments or a missing "URL" key skip loading and leave the WebView as it was.
        if (arguments != null && arguments.getString("URL") != null) {
            helper.loadUrl(arguments.getString("URL"));
        }
    }

    public final void clearUrlFocus() {
        urlField.clearFocus();
        // Clearing focus alone leaves the keyboard up; hiding it needs the field's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
    }

    /**
     * The reload button.
     */
    @Override
    public void onClick(View v) {
        // Reloads whatever page the WebView shows now, not the "URL" argument.
        helper.webView.reload();
    }
}
