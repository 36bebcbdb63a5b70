/*
 * Copies a page WebView's scroll offsets into the PageState it shares with the adapter and stores
 * that state in the adapter's map under the page index, so a rebuilt page can scroll back.
 */
package app.pdfview;

import android.view.View;

public final class PdfScrollListener implements View.OnScrollChangeListener {

    public final PdfPagerAdapter.PageState[] states;
    public final int pageIndex;
    public final PdfPagerAdapter adapter;

    public PdfScrollListener(PdfPagerAdapter adapter, PdfPagerAdapter.PageState[] states, int pageIndex)
    {
        this.adapter = adapter;
        this.states = states;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onScrollChange(View view, int x, int y, int oldX, int oldY)
    {
        states[0].scrollX = x;
        states[0].scrollY = y;

        // Putting the same object again also covers a state made fresh in instantiateItem but not
        // yet in the map.
        adapter.pageStates.put(pageIndex, states[0]);
    }
}
