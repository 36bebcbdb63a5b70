package com.beltalor.functions.browser;

import static com.beltalor.functions.ToolsTestSupport.app;
import static com.beltalor.functions.ToolsTestSupport.idle;
import static com.beltalor.functions.ToolsTestSupport.start;
import static com.beltalor.functions.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.beltalor.R;

import java.util.Arrays;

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
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadedUrl());

        // A typed address gets https:// in front; a port on this machine keeps the certificate
        // check off the network.
        page.urlField.requestFocus();
        page.urlField.setText("localhost:1/page");
        page.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
        String url = "https://localhost:1/page";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(url, page.historyList.get(0).url);

        // A text no visited address holds offers nothing; part of a visited address offers it,
        // and picking it loads it. The Enter key that GO sends is handled first.
        idle();
        page.urlField.requestFocus();
        page.urlField.setText("nowhere");
        waitFor(() -> page.suggestionPopup != null);
        assertFalse(page.suggestionPopup.popupWindow.isShowing());
        page.urlField.setText("localhost");
        waitFor(() -> page.suggestionPopup.popupWindow.isShowing());
        ListView list = (ListView) page.suggestionPopup.popupWindow.getContentView();
        web.loadUrl("about:blank");
        list.performItemClick(null, 0, 0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        browser.findViewById(R.id.item_exit).performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ActivityClearBrowser.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(url, "https://google.com", "https://www.facebook.com",
                "https://www.youtube.com", "https://aws.amazon.com"), next.getStringArrayListExtra("LIST_HISTORY"));
    }
}
