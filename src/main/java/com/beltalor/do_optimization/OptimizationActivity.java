/*
 * Hosts a single optimization flow: the intent action picks the first navigation destination and
 * the event name used for interstitials, and its fragments read optimizationAction and eventName
 * from here. Back presses follow the three-state backPressAllowed that those fragments set: null
 * ignores them, false shows an exit dialog, and true uses default behaviour.
 */
package com.beltalor.do_optimization;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltalor.R;
import com.beltalor.do_optimization.battery.FragmentBatteryOptimization;
import com.beltalor.do_optimization.cpu.FragmentCpuOptimization;
import com.beltalor.do_optimization.ram_optimize.FragmentRamOptimization;
import com.beltalor.do_optimization.trash.FragmentSearchTrash;

import app.ui.MainActivity2;

import app.ads.AppUtils;

import java.util.Objects;

public class OptimizationActivity extends MainActivity2 {

    /**
     * Stays null for any action outside the five handled cases.
     */
    public String eventName = null;
    /**
     * Copied from the intent. Switching on it needs a non-null action, because a switch on a null
     * String throws NullPointerException.
     */
    public String optimizationAction;
    public Dialog exitDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideSystemBars(getWindow());
        // Starts false, so back opens the exit dialog until a fragment sets another value.
        backPressAllowed = false;
        setContentView(R.layout.activity_optimization);
        optimizationAction = getIntent().getAction();
        switch (optimizationAction) {
            case "ACTION_THREAT":
                eventName = "EVENT_THREAT";
                getNavController().navigate(R.id.FragmentScannerSecurity, extras);
                break;
            case "ACTION_SCAN_BOOST":
                eventName = "EVENT_OPTIMIZE";
                getNavController().navigate(R.id.FragmentMemoryOptimization, extras);
                break;
            case "ACTION_SCAN_CPU":
                eventName = "EVENT_CPU";
                getNavController().navigate(R.id.FragmentCpuOptimization, extras);
                break;
            case "ACTION_SCAN_TRASH":
                eventName = "EVENT_TRASH";
                getNavController().navigate(R.id.FragmentSearchTrash, extras);
                break;
            case "ACTION_BATTERY":
                eventName = "EVENT_BATTERY";
                getNavController().navigate(R.id.FragmentPowerManager, extras);
                break;
            // An unknown action navigates nowhere and leaves eventName null.
            default:
                break;
        }
        loadAd();
    }

    @Override
    public final void onBackPressed() {
        // null means back presses are ignored completely.
        if (backPressAllowed == null) {
            return;
        }
        if (!backPressAllowed) {
            // The dialog is built on the first press and reused afterwards.
            if (exitDialog != null) {
                exitDialog.show();
                return;
            }
            // Button 0 stores result code -1 and finishes the activity. Any other button finds the
            // first visible child of the nav host fragment and, if it is one of the four
            // optimization screens with its start button showing, clicks that button to begin the
            // optimization.
            exitDialog = AppUtils.DialogHelper.showInterruptDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        appState.resultCode = -1;
                        exitDialog.cancel();
                        finish();
                    } else {
                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
                        Fragment optimizationFragment = null;
                        if (fragment != null) {
                            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                                if (child.isVisible()) {
                                    optimizationFragment = child;
                                    break;
                                }
                            }
                        }
                        // The battery screen checks the button's own visibility, while the other
                        // three check the visibility of the button's parent.
                        if (optimizationFragment instanceof FragmentBatteryOptimization) {
                            FragmentBatteryOptimization frag = (FragmentBatteryOptimization) optimizationFragment;
                            if (frag.optimizeButton != null && frag.optimizeButton.getVisibility() == View.VISIBLE) {
                                frag.optimizeButton.callOnClick();
                            }
                        } else if (optimizationFragment instanceof FragmentCpuOptimization) {
                            FragmentCpuOptimization frag = (FragmentCpuOptimization) optimizationFragment;
                            if (frag.optimizeButton != null && ((View) frag.optimizeButton.getParent()).getVisibility() == View.VISIBLE) {
                                frag.optimizeButton.callOnClick();
                            }
                        } else if (optimizationFragment instanceof FragmentSearchTrash) {
                            FragmentSearchTrash frag = (FragmentSearchTrash) optimizationFragment;
                            if (frag.clearButton != null && ((View) frag.clearButton.getParent()).getVisibility() == View.VISIBLE) {
                                frag.clearButton.callOnClick();
                            }
                        } else if (optimizationFragment instanceof FragmentRamOptimization) {
                            FragmentRamOptimization frag = (FragmentRamOptimization) optimizationFragment;
                            if (frag.optimizeButton != null && ((View) frag.optimizeButton.getParent()).getVisibility() == View.VISIBLE) {
                                frag.optimizeButton.callOnClick();
                            }
                        }
                        Objects.toString(optimizationFragment);
                    }
                }
            });
        } else {
            // true gives the platform's default back handling.
            super.onBackPressed();
        }
    }
}
