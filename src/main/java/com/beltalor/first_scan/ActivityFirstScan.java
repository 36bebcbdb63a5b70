/*
 * Hosts the first-scan flow: it hides the system bars, inflates its layout and picks the starting
 * fragment from the shared app state's step. Back presses are swallowed, so the user cannot leave
 * through the back key.
 */
package com.beltalor.first_scan;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ui.MainActivity2;

import firstscan.FirstScanStep1Fragment;
import firstscan.FirstScanStep2Fragment;

public class ActivityFirstScan extends MainActivity2 {


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideSystemBars(getWindow());
        setContentView(R.layout.activity_first_start);
        // Any nonzero step, negative values included, starts at step 2; only step 0 starts at step
        // 1.
        if (activity.appState.step != 0)
            showFragment(new FirstScanStep2Fragment(), false, null);
        else
            showFragment(new FirstScanStep1Fragment(), false, null);
    }


    @Override
    public final void onBackPressed() {
        // Back navigation is disabled during the first scan.
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

    }
}
