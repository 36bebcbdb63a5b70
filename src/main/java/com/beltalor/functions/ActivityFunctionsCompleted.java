/*
 * Picks the completion screen from the IS_FIRST_SCAN extra and shows it as the only fragment,
 * passing the same extras on as its arguments.
 */
package com.beltalor.functions;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.MainActivity2;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationCompleted;
import com.beltalor.first_scan.FragmentFirstScanStep3;

public class ActivityFunctionsCompleted extends MainActivity2 {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions_completed);

        Fragment fragment;
        // A missing key reads as false, so only an explicit true selects the first-scan step.
        if (extras.getBoolean("IS_FIRST_SCAN", false)) {
            fragment = new FragmentFirstScanStep3();
        } else {
            fragment = new FragmentOptimizationCompleted();
        }

        fragment.setArguments(extras);
        showFragment(fragment, false, null);
    }
}
