/*
 * Result screen shown after an optimization run: it hides the button of each of the four checks
 * (battery, security, trash, RAM) that has nothing left to do, shows how many of the four are
 * done, and relaunches OptimizationActivity with a matching action for any check still pending. On
 * resume the visible buttons cycle through their text sets, and on pause their scale is reset.
 * Each creation of the view also counts one more completed optimization, may show the rate dialog,
 * asks for the foreground notification to be updated and requests a native ad.
 */
package com.beltalor.do_optimization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.beltalor.R;
import com.beltalor.do_optimization.billing.ActivityPurchase;

import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

import ui.ButtonClickListener;

import app.ads.AppUtils;

import java.util.ArrayList;

public class FragmentOptimizationCompleted extends ContainerFragment implements View.OnClickListener {

    public TextView titleView, subtitleView, progressView, warningView;
    public Button trashButton, boostButton, securityButton, batteryButton;
    public View premiumItem;

    public FragmentOptimizationCompleted() {
        super(R.layout.fragment_optimization_completed);
    }

    @Override
    public final void onClick(View v) {
        // Routing is by view id. The action strings passed here are the same ones
        // OptimizationActivity.onCreate switches on to pick its first screen.
        switch (v.getId()) {
            case R.id.item_try_premium:
                MainActivity2.launch(host, ActivityPurchase.class, null, null);
                break;
            case R.id.bt_TRASH:
                MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_TRASH", null);
                break;
            case R.id.bt_BOOST:
                MainActivity2.launch(host, OptimizationActivity.class, "ACTION_SCAN_BOOST", null);
                break;
            case R.id.bt_SECURITY:
                MainActivity2.launch(host, OptimizationActivity.class, "ACTION_THREAT", null);
                break;
            case R.id.bt_BATTERY:
                MainActivity2.launch(host, OptimizationActivity.class, "ACTION_BATTERY", null);
                break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // All four buttons are reset, including hidden ones, because resume may have animated any
        // of them.
        AppUtils.ViewAnimator.resetScale(trashButton);
        AppUtils.ViewAnimator.resetScale(boostButton);
        AppUtils.ViewAnimator.resetScale(securityButton);
        AppUtils.ViewAnimator.resetScale(batteryButton);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // buttons and titlesList are parallel lists: entry i of titlesList is the string array for
        // button i. Only visible buttons are added, in the order trash, boost, security, battery.
        // For example, with only boost and battery visible, buttons is [boost, battery] and
        // titlesList is [texts_boost, texts_battery_optimize].
        final ArrayList<View> buttons = new ArrayList<>();
        final ArrayList<String[]> titlesList = new ArrayList<>();
        if (trashButton.getVisibility() == View.VISIBLE) {
            buttons.add(trashButton);
            titlesList.add(host.getResources().getStringArray(R.array.texts_clear));
        }
        if (boostButton.getVisibility() == View.VISIBLE) {
            buttons.add(boostButton);
            titlesList.add(host.getResources().getStringArray(R.array.texts_boost));
        }
        if (securityButton.getVisibility() == View.VISIBLE) {
            buttons.add(securityButton);
            titlesList.add(host.getResources().getStringArray(R.array.texts_security_scanner));
        }
        if (batteryButton.getVisibility() == View.VISIBLE) {
            buttons.add(batteryButton);
            titlesList.add(host.getResources().getStringArray(R.array.texts_battery_optimize));
        }
        AppUtils.ViewAnimator.cycleText(buttons, titlesList, 0, 0.92f, 1000L);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // true lets OptimizationActivity.onBackPressed fall through to the default back behaviour
        // on this screen.
        host.backPressAllowed = true;

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        host.setupToolbar(toolbar);

        titleView = view.findViewById(R.id.tv_TITLE);
        subtitleView = view.findViewById(R.id.tv_SUBTITLE);
        progressView = view.findViewById(R.id.tv_PROGRESS);
        warningView = view.findViewById(R.id.tv_WARNING);

        premiumItem = view.findViewById(R.id.item_try_premium);
        trashButton = view.findViewById(R.id.bt_TRASH);
        boostButton = view.findViewById(R.id.bt_BOOST);
        securityButton = view.findViewById(R.id.bt_SECURITY);
        batteryButton = view.findViewById(R.id.bt_BATTERY);

        premiumItem.setOnClickListener(new ButtonClickListener(this, 0));
        trashButton.setOnClickListener(new ButtonClickListener(this, 1));
        boostButton.setOnClickListener(new ButtonClickListener(this, 2));
        securityButton.setOnClickListener(new ButtonClickListener(this, 3));
        batteryButton.setOnClickListener(new ButtonClickListener(this, 4));

        // The arguments bundle carries the texts for this screen; "title" is written by
        // FragmentOptimizationProcess before it navigates here.
        toolbar.setTitle(args.getString("toolbar_title"));
        titleView.setText(args.getString("title"));
        subtitleView.setText(args.getString("subtitle"));

        // The premium row stays only when auto-rotate is on in settings and the user is not
        // premium.
        if (!host.appState.settings.autoRotate || host.appState.premium) {
            premiumItem.setVisibility(View.GONE);
        }
        // Counts the optimizations that need no further action
        int optimizations = 0;

        // Each unavailable check counts as done and hides its button. For example, if battery and
        // RAM are unavailable but security and trash are not, optimizations is 2.
        if (!host.appState.powerManagerState.isAvailable(host)) {
            optimizations++;
            batteryButton.setVisibility(View.GONE);
        }

        if (!host.appState.securityState.isAvailable()) {
            optimizations++;
            securityButton.setVisibility(View.GONE);
        }

        if (!host.appState.trashStamps.hasJunk()) {
            optimizations++;
            trashButton.setVisibility(View.GONE);
        }

        if (!host.appState.ramState.isAvailable()) {
            optimizations++;
            boostButton.setVisibility(View.GONE);
        }

        // The count is prepended to the layout's own text. With the example above, the result is
        // "2/4 " followed by that text.
        progressView.setText(optimizations + "/4 " + progressView.getText());

        // The warning goes away only when all four checks are done.
        if (optimizations >= 4) {
            warningView.setVisibility(View.GONE);
        }

        // Rate prompt: from the fourth completion on, at most once a day
        AppState appState = host.appState;
        // The counter is incremented on every view creation, even when no prompt follows. The
        // prompt needs a count of at least 4, more than 86400000 ms (24 hours) since the last
        // prompt, and no rating yet. For example, a count going from 3 to 4 with the last prompt
        // 25 hours ago shows the dialog. The prompt time is recorded and saved before the dialog
        // opens.
        if (++appState.optimizationCount >= 4
                && System.currentTimeMillis() - appState.lastRatePromptTime > 86400000L
                && !appState.rated) {
            appState.lastRatePromptTime = System.currentTimeMillis();
            host.appState.save(host);
            AppUtils.DialogHelper.showRateDialog(host);
        }

        // Asks whatever listens for this action to refresh the foreground notification with the
        // new state.
        host.sendBroadcast(new Intent("ACTION_UPDATE_FOREGROUND_NOTIFICATION"));
        host.createNativeAd(view);
    }
}
