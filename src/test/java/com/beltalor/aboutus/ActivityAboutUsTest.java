/*
 * Builds the about screen and checks its version text, then taps each legal link in the links text
 * and reads which page the dialog's WebView loaded. openLink finds the clickable span whose
 * covered text equals the label, clicks it and runs the main looper so the dialog appears. It then
 * reads the WebView's last loaded URL from its shadow. The test calls it twice on the same
 * TextView, and each call relies on the latest dialog being the one its own click opened.
 */
package com.beltalor.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J43: version name, and the privacy policy and terms each in a WebView dialog. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAboutUsTest {

    /** Taps the link that reads label and returns the page the dialog loads. */
    private static String openLink(TextView links, String label) {
        Spanned text = (Spanned) links.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The match is exact against the text each span covers; if no span matches, nothing is
            // clicked and the checks below run against whatever dialog was shown last.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(links);
            }
        }
        // The span's click may post its work to the main looper; idling runs that work so the
        // dialog exists and is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.webview);
        // The shadow reports the URL most recently passed to the WebView, so the result is the
        // page this dialog asked for, even if it never finished loading.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void showsVersionAndOpensLegalPages() {
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and filled before they are read.
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();

        assertEquals("1.8", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Both legal links are spans inside this one TextView, told apart only by the text they
        // cover.
        TextView links = about.findViewById(R.id.tv_privacy_policy);
        // The labels come from string resources, so the lookup follows whatever locale the
        // resources resolve to.
        assertEquals("https://policies.example/privacy-policy/", openLink(links, about.getString(R.string.privacy_policy)));
        assertEquals("https://policies.example/terms-of-use/", openLink(links, about.getString(R.string.terms_of_service)));
    }
}
