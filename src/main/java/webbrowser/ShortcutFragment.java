/*
 * Start screen of the browser, with a search field and four site tiles. Each one opens the
 * browser's historyController child fragment with a "URL" argument taken from
 * ActivityBrowser.browserUrls. An incoming "URL" argument is forwarded straight to that child. The
 * host must be an ActivityBrowser, because it is cast to one.
 */
package webbrowser;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ui.ContainerFragment;
import com.beltalor.R;
import com.beltalor.functions.browser.ActivityBrowser;

public class ShortcutFragment extends ContainerFragment implements View.OnClickListener {
    public ActivityBrowser browser;

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // No page is loaded on this screen, so both nav buttons are disabled on each resume. This
        // relies on browser having been set in onViewCreated.
        this.browser.updateNavButtons(false, false);
        this.host.createNativeAd(this.rootView);
        super.onResume();
    }

    public ShortcutFragment() {
        super(R.layout.fragment_browser_main);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs only while browser is still null, which is the first view creation for this
        // fragment instance.
        if (this.browser != null) {
            return;
        }
        this.browser = (ActivityBrowser) this.host;
        ((Toolbar) view.findViewById(R.id.toolbar))
                .setNavigationOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The toolbar's navigation button reuses exitView's click handling.
                        ShortcutFragment.this.browser.exitView.callOnClick();
                    }
                });
        // All five clickable views route to this fragment's onClick; FragmentClickForwarder
        // ignores the kind numbers.
        view.findViewById(R.id.tv_SEARCH).setOnClickListener(new FragmentClickForwarder(this, 0));
        View googleItem = (TextView) view.findViewById(R.id.item_GOOGLE);
        View youtubeItem = (TextView) view.findViewById(R.id.item_YOUTUBE);
        View facebookItem = (TextView) view.findViewById(R.id.item_FACEBOOK);
        View amazonItem = (TextView) view.findViewById(R.id.item_AMAZONE);
        googleItem.setOnClickListener(new FragmentClickForwarder(this, 1));
        youtubeItem.setOnClickListener(new FragmentClickForwarder(this, 2));
        facebookItem.setOnClickListener(new FragmentClickForwarder(this, 3));
        amazonItem.setOnClickListener(new FragmentClickForwarder(this, 4));
        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.getString("URL") != null) {
            // The arguments are cleared so they are forwarded only once, and the same bundle is
            // handed on to historyController.
            this.setArguments(null);
            this.browser.historyController.setArguments(arguments);
            this.showChild(this.browser.historyController, true, null);
        }

    }

    @Override
    public final void onClick(View v) {
        String tag;
        Bundle args = new Bundle();
        // Search and Google both use index 0, Facebook 1, YouTube 2 and Amazon 3. Any other view
        // leaves args empty, but the child is still shown.
        switch (v.getId()) {
            case R.id.item_AMAZONE:
                tag = (String) ActivityBrowser.browserUrls.get(3);
                args.putString("URL", tag);
                break;
            case R.id.item_FACEBOOK:
                tag = (String) ActivityBrowser.browserUrls.get(1);
                args.putString("URL", tag);
                break;
            case R.id.item_GOOGLE:
                String str = (String) ActivityBrowser.browserUrls.get(0);
                args.putString("URL", str);
                break;
            case R.id.item_YOUTUBE:
                String link = (String) ActivityBrowser.browserUrls.get(2);
                args.putString("URL", link);
                break;
            case R.id.tv_SEARCH:
                String link0 = (String) ActivityBrowser.browserUrls.get(0);
                args.putString("URL", link0);
                break;
        }
        this.browser.historyController.setArguments(args);
        this.showChild(this.browser.historyController, true, false);
    }
}
