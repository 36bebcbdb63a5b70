package app.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltalor.R;
import com.beltalor.do_optimization.security.FragmentScannerSecurity;

import app.ads.ScanTask;
import app.data.ItemList;
import app.data.ShelfItem;
import app.ui.AppState;

import java.util.ArrayList;

/**
 * Shows the security scan on FragmentScannerSecurity: each checked app's icon and label, the
 * progress, and the apps whose store page is missing (item.selected) as threats. When the scan
 * ends it stores the count and moves on to the threat list, or, with no threats, to the result.
 */
public final class ThreatScanListener implements ScanTask.ScanListener {
    public final FragmentScannerSecurity fragment;

    public ThreatScanListener(FragmentScannerSecurity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCount(Object count) {
        fragment.binding.progressBar.setMax((Integer) count);
    }

    @Override
    public void onItem(ShelfItem item) {
        if (item != null) {
            fragment.binding.image.setImageDrawable(item.icon);
            fragment.binding.titleText.setText(item.label);
            fragment.binding.progressBar.incrementProgressBy(1);
            if (item.selected) {
                fragment.threats.add(item);
                ArrayList<String> names = new ArrayList<>();
                for (ShelfItem threat : fragment.threats) {
                    names.add(threat.label);
                }
                fragment.binding.valueText.setText(TextUtils.join("\n", names));
            }
            fragment.binding.innerRow.value.setText(String.valueOf(fragment.threats.size()));
            return;
        }
        AppState.SecurityState state = fragment.host.appState.securityState;
        state.threatCount = fragment.threats.size();
        state.lastScanTime = System.currentTimeMillis();

        Bundle args = fragment.args;
        args.putString("toolbar_title", fragment.binding.toolbar.getTitle() + "");
        args.putString("title", String.valueOf(fragment.threats.size()));
        args.putString("subtitle", fragment.host.getString(R.string.number_threats));
        int action;
        if (!fragment.threats.isEmpty()) {
            args.putSerializable("data", new ItemList(fragment.threats));
            action = R.id.action_FragmentScanThreatsDetected;
        } else {
            args.putString("title", fragment.host.getString(R.string.all_threats_removed));
            action = args.getBoolean("IS_FIRST_SCAN", false)
                    ? R.id.action_FragmentFirstScanStep3 : R.id.action_StartOptimizationProcess;
        }
        fragment.navControllerFor(fragment.getParentFragment().getView()).navigate(action, args);
    }
}
