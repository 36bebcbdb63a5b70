/*
 * Follows one pager page's WebView, writing its final URL and zoom into the PageState it shares
 * with the adapter and storing that state in the adapter's pageStates map, so a rebuilt page can
 * restore both.
 */
package app.pdfview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class PdfPageClient extends WebViewClient {

    public final PdfPagerAdapter.PageState[] states;
    public final int pageIndex;
    public final ProgressBar progressBar;
    public final PdfPagerAdapter adapter;

    public PdfPageClient(PdfPagerAdapter adapter, PdfPagerAdapter.PageState[] states, int pageIndex, ProgressBar progressBar)
    {
        this.adapter = adapter;
        this.states = states;
        this.pageIndex = pageIndex;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        // Hides the spinner once loading ends, then records the URL so instantiateItem can reload
        // it instead of rendering the page again.
        progressBar.setVisibility(View.INVISIBLE);
        states[0].url = url;
        adapter.pageStates.put(pageIndex, states[0]);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale)
    {
        super.onScaleChanged(webView, oldScale, newScale);

        // Saves the scale as a percentage, e.g. a scale of 1.5 becomes 150, the form
        // setInitialScale takes when the page is rebuilt.
        states[0].zoom = Math.round(newScale*100);
        adapter.pageStates.put(pageIndex, states[0]);
    }
}
