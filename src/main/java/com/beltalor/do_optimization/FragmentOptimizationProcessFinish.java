/*
 * Standalone finish screen. It shows the "subtitle" argument as the result, animates the icon
 * group and the next button, and wires next to an interstitial followed by navigation to the
 * completed screen. Cancel and back presses are routed to that same next-button path through
 * backButton and a BackPressHandler stored in the inherited listener field.
 */
package com.beltalor.do_optimization;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;

import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import app.ads.AppUtils;

public class FragmentOptimizationProcessFinish extends ContainerFragment {

    public ImageView iconView;
    public View nextButton, cancelButton;
    public TextView resultView;
    /**
     * The view MainActivity2 clicks on a back press (the cancel button).
     */
    public View backButton;

    /**
     * Handler MainActivity2.onBackPressed finds on a ContainerFragment: it clicks fragment.backButton.
     */
    public static class BackPressHandler {
        public final FragmentOptimizationProcessFinish fragment;

        public BackPressHandler(FragmentOptimizationProcessFinish fragment) {
            this.fragment = fragment;
        }
    }

    public FragmentOptimizationProcessFinish() {
        super(R.layout.fragment_optimization_process_finish);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // null makes OptimizationActivity.onBackPressed return without doing anything.
        host.backPressAllowed = null;
        // The host must be an OptimizationActivity; its eventName selects the interstitial shown
        // by next.
        final OptimizationActivity activity = (OptimizationActivity) host;
        iconView = view.findViewById(R.id.iv_ICON);
        nextButton = view.findViewById(R.id.bt_NEXT);
        cancelButton = view.findViewById(R.id.bt_CANCEL);
        resultView = view.findViewById(R.id.tv_RESULT);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.showInterstitial(activity.eventName, new MainActivity2.Completion() {
                    @Override
                    public void proceed() {
                        // Navigation is posted to the parent view's queue rather than run inside
                        // the ad callback. It reuses this fragment's arguments. With the parent
                        // fragment or its view gone, the activity finishes instead.
                        if (getParentFragment() == null || getParentFragment().getView() == null) {
                            host.finish();
                            return;
                        }
                        final View parent = getParentFragment().getView();
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                navControllerFor(parent).navigate(R.id.action_StartOptimizationCompleted, getArguments());
                            }
                        });
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses next's handler, so cancelling still shows the interstitial before
                // leaving.
                nextButton.callOnClick();
            }
        });
        // A back press clicks this view, so it takes the same path as cancel and next.
        backButton = cancelButton;
        listener = new BackPressHandler(this);
        final Bundle arguments = getArguments();
        // Without a "subtitle" argument the layout's own result text is kept.
        if (arguments != null && arguments.getString("subtitle") != null) {
            resultView.setText(arguments.getString("subtitle"));
        }
        // The animation runs on the icon's parent, so the whole icon group moves together.
        Animation animation = AnimationUtils.loadAnimation(host, R.anim.animation_optimization_process_finish);
        ((ViewGroup) iconView.getParent()).startAnimation(animation);
        AppUtils.ViewAnimator.animateScale(nextButton, 0.9f, 2000L, false);
    }
}
