/*
 * Shows the result screen after a scan. On view creation it hides the action and system bars,
 * loads a native ad, colours the storage bar by the app state's step and animates it over the last
 * 100 units of that step. It also shows how many steps remain. The intent action picks the
 * analytics event, the title source and, for boost and trash, a cleanup call. The next button
 * shows an interstitial under that event name and finishes the host when it proceeds.
 */
package com.beltalor.first_scan;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import analytics.AnalyticsLogger;

public class FragmentFirstScanStep3 extends ContainerFragment {

    public ValueAnimator animator;
    /**
     * Intent action of the host; it must be non-null and one of the listed values for eventName
     * and the title to be set.
     */
    public String action;
    /**
     * Set by the action switch and passed to showInterstitial when next is tapped; any other
     * action leaves it null.
     */
    public String eventName;

    public FragmentFirstScanStep3() {
        super(R.layout.frag_first_start_step3);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops further update callbacks to the listener, which holds this fragment's
        // views.
        if (animator != null)
            animator.cancel();
    }


    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (host.getSupportActionBar() != null)
            host.getSupportActionBar().hide();
        host.getWindow().setBackgroundDrawableResource(R.color.blue);
        AppUtils.hideSystemBars(host.getWindow());
        action = host.getIntent().getAction();
        host.createNativeAd(view);

        ProgressBar progressStorageUsed = view.findViewById(R.id.progressStorageUsed);
        TextView progressText = view.findViewById(R.id.tv_PROGRESS);

        // Steps 1–2 use red, 3–4 yellow and 5–7 green; any other step keeps the layout's own
        // drawable.
        switch (host.appState.step) {
            case 1:
            case 2:
                progressStorageUsed.setProgressDrawable(ContextCompat.getDrawable(host, R.drawable.layer_list_progress_bar_horizontal_height54_red));
                break;
            case 3:
            case 4:
                progressStorageUsed.setProgressDrawable(ContextCompat.getDrawable(host, R.drawable.layer_list_progress_bar_horizontal_height54_yellow));
                break;
            case 5:
            case 6:
            case 7:
                progressStorageUsed.setProgressDrawable(ContextCompat.getDrawable(host, R.drawable.layer_list_progress_bar_horizontal_height54_green));
                break;
        }

        int stage = host.appState.step;
        int targetProgress;
        // A negative step fills to the bar's max, step 0 is treated like step 1, and otherwise
        // each step is 100 units, so step 3 targets 300 and animates from 200.
        if (stage < 0)
            targetProgress = progressStorageUsed.getMax();
        else if (stage == 0)
            targetProgress = 100;
        else
            targetProgress = stage * 100;

        // Each stage spans 100 progress units; animate the last one.
        animator = ValueAnimator.ofInt(targetProgress - 100, targetProgress);
        animator.addUpdateListener(new AnimationProgressListener(progressStorageUsed, progressText));
        animator.setDuration(2000);
        animator.start();

        TextView stepText = view.findViewById(R.id.tv_STEP);
        // Remaining whole steps: with a max of 700 and step 3, (700 − 300) / 100 gives 4; a
        // negative step gives 0.
        int stepsLeft = (progressStorageUsed.getMax() - targetProgress) / 100;
        stepText.setText(String.format(host.getString(R.string.steps_to_go), "" + stepsLeft));
        TextView titleText = view.findViewById(R.id.tv_TITLE);
        TextView subtitleText = view.findViewById(R.id.tv_SUBTITLE);
        String title = host.getString(R.string.successfully);

        // Each case logs its finish event; the threat case falls back to the "successfully" string
        // when args has no title, while most other cases fall back to an empty title.
        switch (action) {
            case "ACTION_THREAT":
                eventName = "EVENT_THREAT";
                AnalyticsLogger.logEvent("EVENT_FINISHED_SECURITY");
                title = args.getString("title", host.getString(R.string.successfully));
                break;
            case "ACTION_SCAN_BOOST":
                eventName = "EVENT_OPTIMIZE";
                AnalyticsLogger.logEvent("EVENT_FINISHED_KILL_APPS");
                title = args.getString("title", "");
                // This runs whenever the view is created for a boost action, so recreating the
                // view optimizes again.
                host.appState.ramState.optimize(host);
                break;
            case "ACTION_SCAN_TRASH":
                eventName = "EVENT_TRASH";
                AnalyticsLogger.logEvent("EVENT_FINISHED_JUNK");
                title = args.getString("title", "");
                // The trash case likewise calls clean on every view creation.
                host.appState.trashStamps.clean();
                break;
            case "ACTION_BATTERY":
                eventName = "EVENT_BATTERY";
                AnalyticsLogger.logEvent("EVENT_FINISHED_POWER_MANAGER");
                // Battery ignores any title in args and always uses the fixed string.
                title = host.getString(R.string.successfully);
                break;
            case "ACTION_EMPTY_FOLDERS":
                eventName = "EVENT_EMPTY_FOLDERS";
                AnalyticsLogger.logEvent("EVENT_FINISHED_EMPTY_FOLDERS");
                title = args.getString("title", "");
                break;
            case "ACTION_BIG_FILES":
                eventName = "EVENT_BIG_FILES";
                AnalyticsLogger.logEvent("EVENT_FINISHED_BIG_FILES");
                title = args.getString("title", "");
                break;
        }
        titleText.setText(title);
        // With no default, a missing subtitle key passes null to the text view.
        subtitleText.setText(args.getString("subtitle"));
        titleText.animate()
                .setDuration(500)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new BounceInterpolator())
                .start();

        AppUtils.ViewAnimator.animateScale(view.findViewById(R.id.next), 0.9f, 2000, false);
        view.findViewById(R.id.next).setOnClickListener(v -> {
            // The host finishes only from proceed, and both branches of the IS_FIRST_SCAN test do
            // the same thing.
            host.showInterstitial(eventName, new MainActivity2.Completion() {
                @Override
                public void proceed() {
                    isDetached();
                    if (args.getBoolean("IS_FIRST_SCAN", false)) {
                        host.finish();
                    } else {
                        host.finish();
                    }
                }
            });
        });
    }
}
