/*
 * Loads the preview file that ScreenshotTask wrote into a WebView, with pinch zoom and the page
 * fitted to the screen width. A PageLoadClient hides the activity's progress view when loading
 * ends.
 */
package app.csvview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.file_viewer.txt_doc_csv.csv.ActivityCsvViewer;

public class WebViewFragment extends Fragment {
    public ActivityCsvViewer activity;
    public WebView webView;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        activity = (ActivityCsvViewer) requireActivity();
        return inflater.inflate(R.layout.frag_csv_webview, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root must itself be the WebView; any other root makes this cast
        // throw.
        webView = (WebView)view;
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Together with the wide viewport, overview mode starts the page zoomed out to fit the
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new PageLoadClient(this));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // previewFile must already be set when this view is created, or getAbsolutePath throws on
        // null.
        webView.loadUrl("file://" + activity.previewFile.getAbsolutePath());
    }
}
