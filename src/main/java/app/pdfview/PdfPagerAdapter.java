/*
 * Feeds a ViewPager one WebView per PDF page and remembers each page's URL, zoom and scroll in
 * pageStates, keyed by position. instantiateItem restores what was saved; for a page with no saved
 * URL it queues a RenderHandler on a shared HandlerThread kept in PdfUtils.thread and hands it a
 * PageHandlerCallback, which loads a URL string from a message into the WebView. PdfPageClient and
 * PdfScrollListener share a one-element PageState array with the page and write changes back into
 * the map, while destroyItem clears any messages still queued for that position.
 */
package app.pdfview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.pdf.PdfUtils;
import app.pdf.RenderHandler;

import com.beltalor.R;

import java.util.HashMap;
import java.util.Objects;

public final class PdfPagerAdapter extends PagerAdapter {

    public Activity activity;
    public int pageCount;
    public int renderWidth;
    public int renderHeight;

    /**
     * Outlives page views, so a page swiped away and back keeps its URL, zoom and scroll; the map
     * is filled by the page client and the scroll listener.
     */
    public HashMap<Integer, PageState> pageStates = new HashMap<>();

    /**
     * Zoom 0 and scroll -1 mean nothing has been saved yet, and a null url means the page has
     * never finished loading.
     */
    public final class PageState {
        public String url;
        public int zoom = 0;
        public int scrollX = -1;
        public int scrollY = -1;
    }

    public PdfPagerAdapter(Activity activity, int pageCount, int renderWidth, int renderHeight)
    {
        this.activity = activity;
        this.pageCount = pageCount;
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Objects.toString(object);
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page; each recreated
        // page then restores itself from pageStates.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);

        // Clears any render message still queued for this position before the page is gone.
        Handler handler = PdfUtils.handlers.get(position);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = activity.getLayoutInflater().inflate(R.layout.item_pdf_viewer, null);

        ProgressBar progressBar = view.findViewById(R.id.progress);
        WebView webView = view.findViewById(R.id.wv);

        // A one-element array lets the client, the listener and this method all work on one
        // PageState; a position with nothing saved gets a fresh one.
        PageState[] states = new PageState[1];
        states[0] = pageStates.get(position);
        if (states[0] == null)
            states[0] = new PageState();
        // Only saved values are restored: zoom 0 and scroll -1 are the unset defaults and leave
        // the WebView as it is.
        if (states[0].zoom > 0)
            webView.setInitialScale(states[0].zoom);
        if (states[0].scrollX != -1)
            webView.setScrollX(states[0].scrollX);
        if (states[0].scrollY != -1)
            webView.setScrollY(states[0].scrollY);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new PdfPageClient(this, states, position, progressBar));
        webView.setOnScrollChangeListener(new PdfScrollListener(this, states, position));

        // A saved URL means the page loaded before, so it is reloaded directly and no new render
        // is queued.
        if (states[0].url != null)
            webView.loadUrl(states[0].url);
        else {
            // render the page on a shared background thread, replacing any pending request for this position
            PageHandlerCallback callback = new PageHandlerCallback(webView);
            Thread pageThread = PdfUtils.thread;
            // A new thread is started when none exists or the last one has ended; getLooper then
            // waits until the new thread's looper is ready.
            if (pageThread == null || !pageThread.isAlive()) {
                PdfUtils.thread = new HandlerThread("getPageAsync");
                PdfUtils.thread.start();
            }
            Looper looper = PdfUtils.thread.getLooper();
            // getLooper returns null if the thread is not alive, in which case no render is
            // queued.
            if (looper != null) {
                // Keeps only one render per position: messages queued on a previous handler are
                // dropped before the new handler takes its place in the map.
                Handler oldHandler = PdfUtils.handlers.get(position);
                if (oldHandler != null)
                    oldHandler.removeCallbacksAndMessages(null);
                Handler handler = new RenderHandler(looper, activity, position, renderWidth, renderHeight, callback);
                handler.sendMessage(handler.obtainMessage());
                PdfUtils.handlers.put(position, handler);
            }
        }

        // The inflated view itself is returned as the page key, which isViewFromObject matches by
        // equality.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
