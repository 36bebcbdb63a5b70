/*
 * Runs the security scan screen. onCreateView inflates the layout and binds each required child
 * view by hand into an ImageProgressBinding, throwing with the resource name of the first view it
 * cannot find. onViewCreated then uses that binding to label the row and set up the toolbar, and
 * starts a ScanTask whose ThreatScanListener holds this fragment. The scanner is cancelled when a
 * new view starts another one and again in onDestroy.
 */
package com.beltalor.do_optimization.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.beltalor.R;

import app.ads.ScanTask;
import app.data.ShelfItem;
import app.ui.ContainerFragment;

import app.binding.ImageProgressBinding;
import app.binding.TwoTextRowBinding;

import app.security.ThreatScanListener;

import java.util.ArrayList;

public class FragmentScannerSecurity extends ContainerFragment {

    /**
     * Set only in onCreateView, so onViewCreated relies on that method having returned normally.
     */
    public ImageProgressBinding binding;
    public ScanTask threatScanner;
    public ArrayList<ShelfItem> threats = new ArrayList<>();

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scan_security, container, false);
        // Bind the required child views; the id of the first missing one is reported
        int missingId = R.id.iv_APP_ICON;
        // missingId is moved to each id just before that id is looked up, so a failure reports the
        // view that was missing. For example, if the icon is found and the title row is not, it
        // names optimization_title.
        ShapeableImageView appIcon = ViewBindings.findChildViewById(root, R.id.iv_APP_ICON);
        if (appIcon != null) {
            missingId = R.id.optimization_title;
            View titleRow = ViewBindings.findChildViewById(root, R.id.optimization_title);
            if (titleRow != null) {
                // The row's own children are looked up inside titleRow, so they use a separate id
                // variable and their name is resolved from the row's resources.
                int missingRowId = R.id.tv_SUBTITLE;
                TextView subtitle = ViewBindings.findChildViewById(titleRow, R.id.tv_SUBTITLE);
                if (subtitle != null) {
                    missingRowId = R.id.tv_TITLE;
                    TextView title = ViewBindings.findChildViewById(titleRow, R.id.tv_TITLE);
                    if (title != null) {
                        TwoTextRowBinding innerRow = new TwoTextRowBinding((LinearLayout) titleRow, subtitle, title);
                        // The inflated root must be a LinearLayout, because it becomes the
                        // binding's root and the returned view.
                        LinearLayout layout = (LinearLayout) root;
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(root, R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.toolbar;
                            Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
                            if (toolbar != null) {
                                missingId = R.id.tv_inf_2;
                                TextView info2 = ViewBindings.findChildViewById(root, R.id.tv_inf_2);
                                if (info2 != null) {
                                    missingId = R.id.tv_inf_3;
                                    // tv_inf_3 is required to exist but is not kept in the
                                    // binding.
                                    if (ViewBindings.findChildViewById(root, R.id.tv_inf_3) != null) {
                                        missingId = R.id.tvThreats;
                                        TextView threatsView = ViewBindings.findChildViewById(root, R.id.tvThreats);
                                        if (threatsView != null) {
                                            binding = new ImageProgressBinding(layout, appIcon, innerRow,
                                                    progressBar, toolbar, info2, threatsView);
                                            return layout;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when progressBar, toolbar, tv_inf_2, tv_inf_3 or tvThreats is
                        // missing; missingId holds whichever of them was checked last.
                        String resourceName = root.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                }
                // Reached when the row's subtitle or title view is missing.
                String resourceName = titleRow.getResources().getResourceName(missingRowId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Reached when the app icon or the title row is missing.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // The scanner is created only in onViewCreated, so it can still be null if the fragment is
        // destroyed before a view was made.
        if (threatScanner != null) {
            threatScanner.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.innerRow.label.setText(R.string.number_threats);

        host.setupToolbar(binding.toolbar);

        // The listener holds this fragment. A scan left from an earlier view is cancelled first.
        if (threatScanner != null) {
            threatScanner.cancel();
        }
        // The new scanner replaces the field, so onDestroy and the next view always cancel the
        // latest one.
        threatScanner = new ScanTask(host, "ACTION_THREAT", 8000, new ThreatScanListener(this));
    }
}
