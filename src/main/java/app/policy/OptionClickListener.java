/*
 * Handles clicks on the four option views of the policy screen. It sets the matching option flag
 * on SplashFirstFragment and logs a per-option metric event. It then sends a click report with the
 * user and ad ids on a new thread.
 */
package app.policy;

import android.view.View;

import com.beltalor.R;
import com.beltalor.base.App;
import com.yandex.metrica.YandexMetrica;

import app.ads.ClickReportTask;
import app.ads.EventReporter;

import java.util.HashMap;
import java.util.Objects;

public final class OptionClickListener implements View.OnClickListener {
    public final SplashFirstFragment fragment;
    public final EventReporter reporter;

    public OptionClickListener(SplashFirstFragment fragment, EventReporter reporter) {
        this.fragment = fragment;
        this.reporter = reporter;
    }

    @Override
    public final void onClick(View view) {

        // Concatenation turns a null tag into the text "null" instead of failing.
        String clicked = view.getTag() + "";
        HashMap<String, Object> params = new HashMap<>();
        params.put("VIEW_TYPE", clicked);

        // Ids other than the four options match no case, so no flag is set, yet the click report
        // below is still sent.
        switch (view.getId()) {
            case R.id.view1: fragment.option1Checked = true;
                YandexMetrica.reportEvent("VIEW_CLICK1", params); break;
            case R.id.view2: fragment.option2Checked = true;
                YandexMetrica.reportEvent("VIEW_CLICK2", params); break;
            case R.id.view3: fragment.option3Checked = true;
                YandexMetrica.reportEvent("VIEW_CLICK3", params); break;
            case R.id.view4: fragment.option4Checked = true;
                YandexMetrica.reportEvent("VIEW_CLICK4", params); break;
        }
        Objects.toString(view.getTag());

        new Thread(new ClickReportTask(reporter, clicked, App.userId, App.adId)).start();

    }
}
