/*
 * Shows two permission rows, one for storage access and one for the notification listener, each
 * with an enable button and an enabled icon. onViewCreated fills in the description texts, linking
 * a bracketed word in one and coloring the app name in the other, and registers the fragment as
 * click listener for both buttons. A click opens the matching system settings screen. When the
 * user returns, onResume checks both permissions again and shows either the button or the icon for
 * each.
 */
package com.beltalor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltalor.R;
import com.beltalor.service.MyNotificationListenerService;

import app.ads.AppUtils;
import app.ads.FileOps;

import app.ui.ContainerFragment;

public class FragmentPermissionsSettings extends ContainerFragment implements View.OnClickListener {

    public Button externalStorageButton;
    public Button notificationListenerButton;
    public ImageView externalStorageEnabledIcon;
    public ImageView notificationListenerEnabledIcon;

    public FragmentPermissionsSettings() {
        super(R.layout.fragment_permissions_settings);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvDescriptionExternalStorage = view.findViewById(R.id.tv_DESCRIPTION_EXTERNAL_STORAGE);
        // The same bracketed string is formatted into the description and passed as the word to
        // link, so the two must match exactly. For example, if the clear string is Clear, the text
        // contains [Clear] and that span is linked. The callback given is NoOpHandlerCallback,
        // which returns false for every message.
        String clearText = "[" + getString(R.string.clear) + "]";

        AppUtils.TextLinkHelper.linkifyWords(tvDescriptionExternalStorage,
                String.format(getString(R.string.inf_permission_external_storage),
                        clearText
                ),
                new String[]{clearText},
                new NoOpHandlerCallback()
        );

        TextView tvDescriptionNotificationListener = view.findViewById(R.id.tv_DESCRIPTION_NOTIFICATION_LISTENER);
        String appName = host.getString(R.string.app_name);

        // The app name is formatted into the description and also passed as the word to highlight
        // in blue.
        tvDescriptionNotificationListener.setText(AppUtils.TextLinkHelper.highlightWords(
                        host,
                        String.format(host.getString(R.string.notification_service_description), appName),
                        new String[]{appName},
                        R.color.blue
        ));

        externalStorageButton = view.findViewById(R.id.bt_ENABLE_PERMISSION_EXTERNAL_STORAGE);
        notificationListenerButton = view.findViewById(R.id.bt_ENABLE_NOTIFICATION_LISTENER_SERVICE);

        externalStorageEnabledIcon = view.findViewById(R.id.iv_ENABLED_PERMISSION_EXTERNAL_STORAGE);
        notificationListenerEnabledIcon = view.findViewById(R.id.iv_ENABLED_NOTIFICATION_LISTENER_SERVICE);

        externalStorageButton.setOnClickListener(this);
        notificationListenerButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // The storage button opens this package's page in system settings, where the user grants
        // access by hand.
        if (id == R.id.bt_ENABLE_PERMISSION_EXTERNAL_STORAGE) {
            AppUtils.SettingsHelper.openAppSettings(host, host.getPackageName());
        } else if (id == R.id.bt_ENABLE_NOTIFICATION_LISTENER_SERVICE) {
            int defaultValue = MyNotificationListenerService.DEFAULT_VALUE;
            // Opens the system list of notification-listener apps. The activity is started from
            // the host, so any result for request code 0 is delivered to the host activity, not to
            // this fragment.
            Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Запуск от имени активности, код запроса 0
            host.startActivityForResult(i, 0);
        }
    }

    /**
     * Runs on every return to the fragment, including after the user comes back from settings, so
     * the rows show the current grant state. In each pair exactly one view is visible: the icon
     * when the permission is held, the button when it is not.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (FileOps.hasStoragePermission(host)) {
            externalStorageEnabledIcon.setVisibility(View.VISIBLE);
            externalStorageButton.setVisibility(View.GONE);
        } else {
            externalStorageButton.setVisibility(View.VISIBLE);
            externalStorageEnabledIcon.setVisibility(View.GONE);
        }

        if (MyNotificationListenerService.isListenerEnabled(host)) {
            notificationListenerEnabledIcon.setVisibility(View.VISIBLE);
            notificationListenerButton.setVisibility(View.GONE);
        } else {
            notificationListenerButton.setVisibility(View.VISIBLE);
            notificationListenerEnabledIcon.setVisibility(View.GONE);
        }
    }
}
