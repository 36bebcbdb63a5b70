/*
 * Shows a security logo and a scanner button whose look follows securityState.hasThreats: a
 * warning logo and a highlighted button when threats are reported, the plain logo otherwise. Each
 * resume also refreshes the parent's alert icons and fades the logo in. The button and a pending
 * ACTION_THREAT launch OptimizationActivity with that action.
 */
package com.beltalor.optimizer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.main.MainActivity;
import com.beltalor.view.ButtonOptimizer;

import app.ads.AppUtils;
import app.ui.AppState;
import app.ui.ContainerFragment;
import app.ui.MainActivity2;

public class FragmentOptimizerTabSecurity extends ContainerFragment {
    public ImageView logoView;
    public ButtonOptimizer optimizeButton;
    public AppState.SecurityState securityModel;

    public FragmentOptimizerTabSecurity() {
        super(R.layout.fragment_optimize_tab_security);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        securityModel = host.appState.securityState;
        logoView = view.findViewById(R.id.logo_security);

        optimizeButton = view.findViewById(R.id.buttonOptimizer);
        optimizeButton.setOnClickListener(v -> {
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_THREAT", null);
        });

        // host.action is set to null first, so returning here later does not start the scan again.
        if (host.action != null && host.action.equals("ACTION_THREAT")) {
            host.action = null;
            MainActivity2.launch(host, OptimizationActivity.class, "ACTION_THREAT", null);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) host).showTitle(R.string.security);

        FragmentOptimizer parent = (FragmentOptimizer) getParentFragment().getParentFragment();
        parent.updateAlertIcons();

        // The same check drives the security alert icon in FragmentOptimizer.updateAlertIcons, so
        // the icon and this screen agree.
        boolean hasThreat = securityModel.hasThreats();
        if (hasThreat) {
            optimizeButton.setHighlighted(true, R.array.texts_security_scanner);
            optimizeButton.setText(R.string.security_scanner);
            logoView.setImageResource(R.drawable.ic_optimize_security_warning);
        } else {
            optimizeButton.setHighlighted(false, 0);
            optimizeButton.setText(R.string.security_scanner);
            logoView.setImageResource(R.drawable.ic_optimize_security);
        }

        // Runs on every resume, after the logo image has been chosen.
        AppUtils.ViewAnimator.fadeIn(logoView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.ViewAnimator.resetScale(optimizeButton);
    }

}
