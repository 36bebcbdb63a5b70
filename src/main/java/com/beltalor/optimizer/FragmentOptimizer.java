/*
 * Hosts a TabLayout whose four tabs drive a NavController: selecting a tab navigates to that tab's
 * destination, and each destination fragment calls updateAlertIcons back on this fragment from its
 * onResume. onViewCreated wires the controller and listener first, then fills each tab's custom
 * view with icon and title and keeps its alert icon. Last, it preselects a tab from the host's
 * pending action or from the stress-test flag. The action is only read here; the tab fragment that
 * handles it sets host.action to null.
 */
package com.beltalor.optimizer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;

import com.google.android.material.tabs.TabLayout;
import com.beltalor.R;

import java.util.Objects;

import app.cputest.CpuStressTestFragment;
import app.ui.ContainerFragment;

/**
 * Hosts the four optimizer tabs and keeps their alert icons. Indexes 0 to 3 stand for RAM,
 * security, trash and battery here, in onTabSelected and in the action switch, so all three must stay in
 * step.
 */
public class FragmentOptimizer extends ContainerFragment implements TabLayout.OnTabSelectedListener {
    public TabLayout tabLayout;
    /**
     * Taken from each tab's alert_tab view in onViewCreated and read by updateAlertIcons, so that
     * method must not run before the view exists.
     */
    public ImageView ramAlertIcon, securityAlertIcon, trashAlertIcon, batteryAlertIcon;
    public NavController navController;

    public FragmentOptimizer() {
        super(R.layout.fragment_optimizer);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onTabSelected navigates with this controller, so it has to be assigned before any tab can be
        // selected below.
        navController = navControllerFor(view);
        Objects.toString(navController);
        tabLayout = view.findViewById(R.id.tabLayout);
        // Removing first keeps this fragment registered at most once on the TabLayout; a second
        // registration would make one selection navigate twice. Removing a listener that was never
        // added has no effect.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);

        // RAM tab
        ImageView ramIconView = tabLayout.getTabAt(0).view.findViewById(R.id.icon);
        // Each tab needs a custom view with icon, text and alert_tab ids; getTabAt returns null
        // when the layout has fewer tabs, and the chained lookup then throws.
        ramIconView.setImageResource(R.drawable.ic_tab_boost);
        TextView ramTitle = tabLayout.getTabAt(0).view.findViewById(R.id.text);
        ramTitle.setText(R.string.hibernate_apps);
        ramAlertIcon = tabLayout.getTabAt(0).view.findViewById(R.id.alert_tab);

        // Security tab
        ImageView securityIconView = tabLayout.getTabAt(1).view.findViewById(R.id.icon);
        securityIconView.setImageResource(R.drawable.ic_tab_security);
        TextView securityTitle = tabLayout.getTabAt(1).view.findViewById(R.id.text);
        securityTitle.setText(R.string.security);
        securityAlertIcon = tabLayout.getTabAt(1).view.findViewById(R.id.alert_tab);

        // Trash tab
        ImageView trashIconView = tabLayout.getTabAt(2).view.findViewById(R.id.icon);
        trashIconView.setImageResource(R.drawable.ic_tab_trash);
        TextView trashTitle = tabLayout.getTabAt(2).view.findViewById(R.id.text);
        trashTitle.setText(R.string.trash_cleaning);
        trashAlertIcon = tabLayout.getTabAt(2).view.findViewById(R.id.alert_tab);

        // Battery tab
        ImageView batteryIconView = tabLayout.getTabAt(3).view.findViewById(R.id.icon);
        batteryIconView.setImageResource(R.drawable.ic_tab_battery);
        TextView batteryTitle = tabLayout.getTabAt(3).view.findViewById(R.id.text);
        batteryTitle.setText(R.string.battery);
        batteryAlertIcon = tabLayout.getTabAt(3).view.findViewById(R.id.alert_tab);

        if (host.action != null) {
            // There is no default branch, so an action not listed here, such as ACTION_SCAN_CPU,
            // leaves the selection as it is. Selecting the tab that is already selected counts as
            // a reselection, which onTabReselected ignores, so it navigates nowhere.
            switch (host.action) {
                case "ACTION_SCAN_BOOST":
                    tabLayout.selectTab(tabLayout.getTabAt(0), true);
                    break;
                case "ACTION_THREAT":
                    tabLayout.selectTab(tabLayout.getTabAt(1), true);
                    break;
                case "ACTION_SCAN_TRASH":
                    tabLayout.selectTab(tabLayout.getTabAt(2), true);
                    break;
                case "ACTION_BATTERY":
                    tabLayout.selectTab(tabLayout.getTabAt(3), true);
                    break;
             }
        } else if (CpuStressTestFragment.newMaxFlag) {
            // Clear the one-shot flag
            CpuStressTestFragment.newMaxFlag = false;
            // Reached only when no action is pending; the flag is static, so it outlives fragment
            // instances and opens the security tab once.
            tabLayout.selectTab(tabLayout.getTabAt(1), true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Positions outside 0 to 3 navigate nowhere; position 3 leads to the power manager tab,
        // matching the battery alert below, which reads powerManagerState.
        switch (tab.getPosition()) {
            case 0:
                navController.navigate(R.id.FragmentOptimizeTabRam);
                break;
            case 1:
                navController.navigate(R.id.FragmentOptimizeTabSecurity);
                break;
            case 2:
                navController.navigate(R.id.FragmentOptimizeTabTrash);
                break;
            case 3:
                navController.navigate(R.id.FragmentOptimizerTabPowerManager);
                break;
        }
    }


    /**
     * Left empty; only onTabSelected does any work for this listener.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Each icon is enabled when its state reports nothing due and disabled when work is due, e.g.
     * isBoostNeeded() returning true gives ramAlertIcon.setEnabled(false); how each state looks is
     * left to the icon's drawable.
     */
    public final void updateAlertIcons() {
        ramAlertIcon.setEnabled(!host.appState.ramState.isBoostNeeded());
        securityAlertIcon.setEnabled(!host.appState.securityState.hasThreats());
        trashAlertIcon.setEnabled(!host.appState.trashStamps.needsCleaning());
        batteryAlertIcon.setEnabled(!host.appState.powerManagerState.needsOptimize(host));
    }

}
