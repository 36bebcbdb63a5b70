/*
 * Drives the private browser through its start tiles, typed addresses, history suggestions, file
 * chooser and exit. The BrowserPage held by the activity owns the WebView, the address field, the
 * history list and the suggestion popup. Robolectric's WebView shadow only records loads, so the
 * tests report page finishes and chooser results themselves. Exiting starts the history-clearing
 * screen and passes it the history.
 */
package com.beltalor.functions.browser;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.beltalor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import webbrowser.BrowserPage;

/** J25 secret browser: start page, typed address, history with suggestions, exit to the clearing. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void tileAndTypedAddressLoadPagesAndExitHandsOverTheHistory() {
        ActivityBrowser browser = start(ActivityBrowser.class);
        // The pin-shortcut offer shows on an early launch and is counted.
        assertEquals(1, app().appState.launchCount);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        browser.findViewById(R.id.item_YOUTUBE).performClick();
        idle();
        BrowserPage page = browser.historyController;
        WebView web = page.helper.webView;
        // A start tile loads its fixed address directly.
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadedUrl());

        // A typed address gets https:// in front; a port on this machine keeps the certificate
        // check off the network.
        page.urlField.requestFocus();
        page.urlField.setText("localhost:1/page");
        // The GO editor action is what submits the typed address.
        page.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
        String url = "https://localhost:1/page";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView never finishes a page by itself, so the finish is reported here, and
        // this adds the history entry.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The newest visit is at index 0.
        assertEquals(url, page.historyList.get(0).url);

        // A text no visited address holds offers nothing; part of a visited address offers it,
        // and picking it loads it. The Enter key that GO sends is handled first.
        idle();
        page.urlField.requestFocus();
        page.urlField.setText("nowhere");
        // The popup is created on the first text change, even when nothing matches.
        waitFor(() -> page.suggestionPopup != null);
        assertFalse(page.suggestionPopup.popupWindow.isShowing());
        page.urlField.setText("localhost");
        waitFor(() -> page.suggestionPopup.popupWindow.isShowing());
        ListView list = (ListView) page.suggestionPopup.popupWindow.getContentView();
        // A different address is loaded first, so the assertion below can only pass if picking the
        // suggestion loaded it again.
        web.loadUrl("about:blank");
        // Picks the first suggestion.
        list.performItemClick(null, 0, 0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        browser.findViewById(R.id.item_exit).performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ActivityClearBrowser.class.getName(), next.getComponent().getClassName());
        // The history is handed over newest first, with the typed address ahead of the entries
        // listed after it.
        assertEquals(Arrays.asList(url, "https://google.com", "https://www.facebook.com",
                "https://www.youtube.com", "https://aws.amazon.com"), next.getStringArrayListExtra("LIST_HISTORY"));
    }

    @Test
    public void aPageRefusesInsecureContentAndGetsEachPickedFile() {
        ActivityBrowser browser = start(ActivityBrowser.class);
        browser.findViewById(R.id.item_GOOGLE).performClick();
        idle();
        WebView web = browser.historyController.helper.webView;
        // The page never loads http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // A picked file reaches the page, and so does a cancel, after which the page can ask again.
        Uri picked = Uri.parse("content://files/photo.jpg");
        List<Uri[]> results = new ArrayList<>();
        // The first round returns a picked file and the second a cancel, with no data.
        for (Intent data : new Intent[] {new Intent().setData(picked), null}) {
            // onShowFileChooser returns true when the page takes the request; each answer is added
            // to results through the callback.
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, results::add, new WebChromeClient.FileChooserParams() {
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
            }));
            // The result is sent back against the chooser intent the browser started, which
            // answers the pending callback.
            shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent,
                    data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
        assertEquals(2, results.size());
        // The picked uri arrives as a one-element array.
        assertArrayEquals(new Uri[] {picked}, results.get(0));
        // A cancel is passed on as null, so the page still gets an answer.
        assertNull(results.get(1));
    }
}
