/*
 * Shows one step of a seven-step first-scan tour, chosen by the host's shared step counter, which
 * each creation of this fragment advances by one. Each of steps one to seven sets the progress
 * tint, logo, title and text. Each also wires start to log an event, launch a cleaning screen with
 * IS_FIRST_SCAN set, and close the host. Skip shows a fresh instance, which moves to the next
 * step. Step seven resets the counter so the following skip finishes, and the storage-gated steps
 * keep the tapped view so onResume can retry it.
 */
package firstscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltalor.R;
import com.beltalor.do_optimization.OptimizationActivity;
import com.beltalor.functions.ActivityFunctions;
import com.beltalor.functions.duplicate_photo.ActivityDuplicatePhoto;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;

import app.ads.AppUtils;
import app.ads.FileOps;

import analytics.AnalyticsLogger;

import app.ui.ContainerFragment;

public class FirstScanStep2Fragment extends ContainerFragment {

    /**
     * pendingClickView holds the start button tapped while storage permission was missing;
     * onResume replays its click and clears it.
     */
    public View startButton, skipButton, pendingClickView;
    public ImageView logoImage;
    public TextView titleText, descriptionText;
    public ProgressBar progressBar;

    public FirstScanStep2Fragment() {
        super(R.layout.frag_first_scan_step2);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view creation advances the shared counter, so a skip, which builds a new instance,
        // lands on the next step; a counter left at -1 becomes 0 here and falls to the default
        // case.
        host.appState.step++;

        progressBar = view.findViewById(R.id.progressStorageUsed);

        startButton = view.findViewById(R.id.start);
        skipButton = view.findViewById(R.id.skip);
        logoImage = view.findViewById(R.id.logo);
        titleText = view.findViewById(R.id.title);
        descriptionText = view.findViewById(R.id.text);

        // From steps one to six a new instance advances to the next step; after step seven has set
        // the counter to -1, the host is finished instead.
        skipButton.setOnClickListener((v) -> {
            if (host.appState.step > 0) {
                showChild(new FirstScanStep2Fragment(), false, true);
            } else {
                host.finish();
            }
        });
        // Progress is set before the switch, so step seven still shows 7 even though its case then
        // resets the counter to -1.
        progressBar.setProgress(host.appState.step);
        // A single bundle is shared by every start handler, so each launched screen receives
        // IS_FIRST_SCAN as true.
        Bundle args = new Bundle();
        args.putBoolean("IS_FIRST_SCAN", true);
        // Values outside one to seven, such as 0 or 8, reach the default case and only finish the
        // host.
        switch (host.appState.step) {
            case 1: {
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("EVENT_START_SECURITY");
                        // Steps one, two and six launch the same optimization screen, told apart
                        // only by the intent action, and need no storage check.
                        Intent i = new Intent(host, OptimizationActivity.class);
                        i.setAction("ACTION_THREAT");
                        i.putExtras(args);
                        startActivity(i);
                        // Finishing the host after each launch keeps the tour's activity from
                        // staying behind the launched screen.
                        host.finish();
                    }
                });
                // The tint runs from dark red at step one toward light green at step seven; steps
                // five and six share holo_green_dark.
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_red_dark));
                logoImage.setImageResource(R.drawable.first_scan_security_logo);
                titleText.setText(R.string.security);
                descriptionText.setText(R.string.first_scanning_description_security);
                break;
            }
            case 2: {
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("EVENT_START_KILL_APPS");
                        Intent i = new Intent(host, OptimizationActivity.class);
                        i.setAction("ACTION_SCAN_BOOST");
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_red_light));
                logoImage.setImageResource(R.drawable.first_scan_ram_logo);
                titleText.setText(R.string.hibernate_apps);
                descriptionText.setText(R.string.first_scanning_description_optimize);
                break;
            }
            case 3: {
                startButton.setOnClickListener((v) -> {
                    // Without storage permission, the tap is remembered and the permission dialog
                    // is shown with a message for this step; the scan starts only on a later click
                    // or the retry in onResume.
                    if (FileOps.hasStoragePermission(host)) {
                        AnalyticsLogger.logEvent("EVENT_START_JUNK");
                        Intent i = new Intent(host, OptimizationActivity.class);
                        i.setAction("ACTION_SCAN_TRASH");
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    } else {
                        pendingClickView = v;
                        AppUtils.DialogHelper.showStoragePermissionDialog(host, R.string.inf_junk_files_permissions);
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_orange_dark));
                logoImage.setImageResource(R.drawable.first_scan_junk_logo);
                titleText.setText(R.string.trash);
                descriptionText.setText(R.string.first_scanning_description_junk);
                break;
            }
            case 4: {
                startButton.setOnClickListener((v) -> {
                    if (FileOps.hasStoragePermission(host)) {
                        AnalyticsLogger.logEvent("EVENT_START_EMPTY_FOLDERS");
                        Intent i = new Intent(host, ActivityEmptyFolders.class);
                        i.setAction("ACTION_EMPTY_FOLDERS");
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    } else {
                        pendingClickView = v;
                        AppUtils.DialogHelper.showStoragePermissionDialog(host, R.string.inf_empty_files_permissions);
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_orange_light));
                logoImage.setImageResource(R.drawable.first_scan_empty_folders_logo);
                titleText.setText(R.string.remove_empty_folders);
                descriptionText.setText(R.string.first_scanning_description_empty_folders);
                break;
            }
            case 5: {
                startButton.setOnClickListener((v) -> {
                    if (FileOps.hasStoragePermission(host)) {
                        AnalyticsLogger.logEvent("EVENT_START_BIG_FILES");
                        Intent i = new Intent(host, ActivityFunctions.class);
                        i.setAction("ACTION_BIG_FILES");
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    } else {
                        pendingClickView = v;
                        AppUtils.DialogHelper.showStoragePermissionDialog(host, R.string.inf_large_files_permissions);
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_green_dark));
                logoImage.setImageResource(R.drawable.first_scan_big_files_logo);
                titleText.setText(R.string.big_files);
                descriptionText.setText(R.string.first_scanning_description_big_files);
                break;
            }
            case 6: {
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("EVENT_START_POWER_MANAGER");
                        Intent i = new Intent(host, OptimizationActivity.class);
                        i.setAction("ACTION_BATTERY");
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_green_dark));
                logoImage.setImageResource(R.drawable.first_scan_power_saving_logo);
                titleText.setText(R.string.power_manager);
                descriptionText.setText(R.string.first_scanning_description_power_saving);
                break;
            }
            case 7: {
                // Last step: the next skip finishes the first scan.
                host.appState.step = -1;
                startButton.setOnClickListener((v) -> {
                    if (FileOps.hasStoragePermission(host)) {
                        AnalyticsLogger.logEvent("EVENT_START_DUPLICATE_IMAGES");
                        // Unlike the other steps, this intent carries no action, so the target
                        // screen is chosen by class alone.
                        Intent i = new Intent(host, ActivityDuplicatePhoto.class);
                        i.putExtras(args);
                        startActivity(i);
                        host.finish();
                    } else {
                        pendingClickView = v;
                        AppUtils.DialogHelper.showStoragePermissionDialog(host, R.string.inf_duplicate_images_permissions);
                    }
                });
                progressBar.setProgressTintList(ContextCompat.getColorStateList(host, android.R.color.holo_green_light));
                logoImage.setImageResource(R.drawable.first_scan_duplicate_images_logo);
                titleText.setText(R.string.duplicate_photo);
                descriptionText.setText(R.string.first_scanning_description_duplicate_images);
                break;
            }
            default:
                // Finishing here ends the tour when no step matches, including the 0 reached after
                // a -1 counter.
                host.finish();
                break;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeat the click that was waiting for the storage permission.
        if (pendingClickView != null) {
            // Replaying the click re-runs the permission check. If permission is now granted, the
            // scan starts. Otherwise the dialog shows again and the handler stores the view anew,
            // but the next line clears it, so each resume gives one retry.
            pendingClickView.callOnClick();
            pendingClickView = null;
        }
    }

}
