/*
 * Performs the optimization named by the host OptimizationActivity's action, plays the Lottie
 * animation for it, and shows the result when the animation ends. The CPU, trash and boost actions
 * do their work in onViewCreated before the animation loads; any other action calls showResult at
 * once. A result either navigates to the first-scan step when IS_FIRST_SCAN is set, or reveals the
 * finish panel in this layout, whose next button shows an interstitial and then navigates to the
 * completed screen. The args bundle is shared with the screens that follow: "title" is written
 * here and read by them.
 */
package com.beltalor.do_optimization;

import android.animation.Animator;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.beltalor.R;

import com.airbnb.lottie.LottieCompositionFactory;

import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import app.data.ItemList;
import app.data.ShelfItem;

import app.ads.AppUtils;
import app.ads.LoadedCallback;
import app.ads.LottieResultListener;

import java.util.List;

public class FragmentOptimizationProcess extends ContainerFragment {

    public Boolean isFirstScan = false;
    public LottieAnimationView animationView;
    public ItemList scanData;
    /**
     * Used RAM in bytes, taken before the boost kills apps; updateFreedSizeTitle subtracts the
     * current reading from it.
     */
    public long startMemory;
    /**
     * Empty until onViewCreated copies the host's optimizationAction into it.
     */
    public String action = "";

    public FragmentOptimizationProcess() {
        super(R.layout.fragment_optimization_process);
    }

    /**
     * Freed size is startMemory minus the current used RAM. For example, 3,000,000,000 minus
     * 2,800,000,000 gives 200,000,000 bytes, written to "title" as a short size string. A negative
     * difference is replaced by 1024 times randomInt(100, 300) bytes. Any exception leaves "title"
     * unchanged.
     */
    public final void updateFreedSizeTitle() {
        final long currentMemory = AppUtils.MemoryStorageHelper.getUsedRamBytes(host);
        long memory = 0L;
        try {
            memory = startMemory - currentMemory;
            if (memory < 0L) {
                memory = 1024L * AppUtils.randomInt(100, 300);
            }
            args.putString("title", Formatter.formatShortFileSize(host, memory));
        } catch (Exception ignored) {
        }
    }

    public final void showResult() {
        // On the first scan only the boost action updates "title". Navigation then goes through
        // the parent fragment view's nav controller and passes args along.
        if (isFirstScan) {
            switch (action) {
                case "ACTION_SCAN_BOOST":
                    updateFreedSizeTitle();
                    break;
            }
            navControllerFor(getParentFragment().getView()).navigate(R.id.action_FragmentFirstScanStep3, args);
        } else {
            // Outside the first scan, the animation is hidden and the finish panel included in
            // this fragment's own layout is revealed instead of navigating.
            animationView.setVisibility(View.INVISIBLE);
            View finishView = rootView.findViewById(R.id.fragment_optimization_process_finish);
            finishView.setVisibility(View.VISIBLE);
            ImageView iconView = finishView.findViewById(R.id.iv_ICON);
            View nextButton = finishView.findViewById(R.id.bt_NEXT);
            View cancelButton = finishView.findViewById(R.id.bt_CANCEL);
            TextView resultView = finishView.findViewById(R.id.tv_RESULT);

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interstitial runs first and proceed continues afterwards. Navigation is
                    // posted to the parent view's queue; if the parent fragment or its view is
                    // gone, the resulting exception finishes the activity instead.
                    host.showInterstitial(((OptimizationActivity) host).eventName, new MainActivity2.Completion() {
                        @Override
                        public void proceed() {
                            try {
                                final View parent = getParentFragment().getView();
                                parent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle args = getArguments();
                                        navControllerFor(parent).navigate(R.id.action_StartOptimizationCompleted, args);
                                    }
                                });
                            } catch (Exception e) {
                                e.toString();
                                host.finish();
                            }
                        }
                    });
                }
            });
            // Cancel forwards to next, so both buttons lead through the interstitial to the
            // completed screen.
            cancelButton.setOnClickListener(new ViewClickForwarder(nextButton));
            Animation animation = AnimationUtils.loadAnimation(host, R.anim.animation_optimization_process_finish);
            ((ViewGroup) iconView.getParent()).startAnimation(animation);
            AppUtils.ViewAnimator.animateScale(nextButton, 0.9f, 2000L, false);
            // The default result text is "successfully". For the threat action it is replaced by
            // the incoming "title" (falling back to "successfully"), and then "title" itself is
            // overwritten with "successfully" for the next screen.
            int resId = R.string.successfully;
            resultView.setText(resId);
            switch (action) {
                case "ACTION_SCAN_BOOST":
                    updateFreedSizeTitle();
                    break;
                case "ACTION_THREAT":
                    resultView.setText(args.getString("title", host.getString(resId)));
                    args.putString("title", host.getString(resId));
                    break;
                case "ACTION_BATTERY":
                    resultView.setText(host.getString(resId));
                    break;
            }
        }
    }

    /**
     * Initial raw resource id; lottieRawRes keeps this value for every action other than CPU,
     * trash and boost.
     */
    public static final int zeroValue = 0;

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // null makes OptimizationActivity.onBackPressed ignore back presses while the process
        // runs.
        host.backPressAllowed = null;
        animationView = view.findViewById(R.id.v_lottie);

        isFirstScan = args.getBoolean("IS_FIRST_SCAN", false);

        int lottieRawRes = zeroValue;
        // The CPU and boost actions iterate scanData.items, so those actions need an ItemList
        // under "data".
        scanData = (ItemList) args.getSerializable("data");
        action = ((OptimizationActivity) host).optimizationAction;

        switch (action) {
            case "ACTION_SCAN_CPU":
                AppState.CpuState cpuState = host.appState.cpuState;
                List<ShelfItem> itemsToClean = scanData.items;
                // Both timestamps get the same instant.
                cpuState.lastCheckTime = System.currentTimeMillis();
                cpuState.lastScanTime = cpuState.lastCheckTime;
                // The process list is rebuilt and every cleaned item is removed from it by package name.
                cpuState.processes = cpuState.collectProcesses();
                for (ShelfItem item : itemsToClean) {
                    cpuState.processes.remove(item.packageName);
                    AppUtils.killBackgroundApp(host, item.packageName);
                }
                // Temperature drops by 20% and is floored at 22. For example, 40 becomes 32, while
                // 25 becomes 20 and is then raised to 22.
                cpuState.temperature -= cpuState.temperature * 20.0f / 100.0f;
                if (cpuState.temperature < 22) {
                    cpuState.temperature = 22;
                }
                // The new temperature becomes the title shown on the next screen.
                args.putString("title", host.appState.cpuState.temperature + "°");
                lottieRawRes = R.raw.lottie_cpu;
                break;
            case "ACTION_SCAN_TRASH":
                host.appState.trashStamps.search();
                lottieRawRes = R.raw.lottie_trash;
                break;
            case "ACTION_SCAN_BOOST":
                lottieRawRes = R.raw.lottie_device_optimization;
                // Captured before any app is killed, so updateFreedSizeTitle later measures the
                // drop caused by this step.
                startMemory = AppUtils.MemoryStorageHelper.getUsedRamBytes(host);
                for (ShelfItem item : scanData.items) {
                    AppUtils.killBackgroundApp(host, item.packageName);
                }
                host.appState.ramState.optimize(host);
                break;
            default:
                showResult();
                break;
        }

        // The end of the animation is the trigger for showing the result in the CPU, trash and
        // boost flows.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The composition loads asynchronously. When loading completes, the view is made visible
        // at zero alpha and fades in over 500 ms.
        LottieCompositionFactory.fromRawRes(host, lottieRawRes).addListener(new LottieResultListener(animationView,
                new LoadedCallback() {
                    @Override
                    public void onComplete() {
                        animationView.setAlpha(0f);
                        animationView.setVisibility(View.VISIBLE);
                        animationView.animate().setStartDelay(0L).setDuration(500L).alpha(1f).start();
                    }
                }));
    }
}
