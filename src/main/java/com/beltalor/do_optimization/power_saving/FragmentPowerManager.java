/*
 * Lets the user pick one of four power modes and applies the chosen device settings. Tapping a
 * mode row first needs write-settings permission; the row then saves the current settings once
 * into the persisted app state, previews the mode's values and arms the apply button. Some modes
 * also ask for notification-policy or Bluetooth-connect access. The clicked view is kept pending
 * and clicked again in onResume, so a selection continues after a permission screen. The apply
 * button maps the selected mode to a call to applyPowerSettings and then navigates to a result
 * screen.
 */
package com.beltalor.do_optimization.power_saving;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.viewbinding.ViewBindings;

import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;
import com.safedk.android.utils.Logger;

import app.binding.SettingItemBinding;
import app.binding.ToolbarButtonBinding;
import listener.PowerModeClickListener;
import listener.WriteSettingsDenyListener;
import listener.WriteSettingsGrantListener;
import app.ui.AppState;
import app.ui.ContainerFragment;

import java.lang.reflect.Field;
import java.util.Objects;

public class FragmentPowerManager extends ContainerFragment implements View.OnClickListener {
    public static final int DEFAULT_ZERO = 0;

    public ToolbarButtonBinding binding;

    /**
     * Selected mode: 1 is smart power, 2 maximum standby, 3 sleep and 4 default. The apply button
     * forces 0 when it was never armed, and 0 matches no case.
     */
    public int mode = 1;

    /**
     * Read from the IS_FIRST_SCAN argument; it decides which navigation action the apply button
     * takes.
     */
    public Boolean firstScan = Boolean.FALSE;

    /**
     * The dialogs are kept so each show method can check isShowing and avoid opening a second
     * copy.
     */
    public AlertDialog writeSettingsDialog;
    public AlertDialog notificationPolicyDialog;
    /**
     * The mode row whose click could not finish because a permission was missing. onResume clicks
     * it again, and it is cleared once a click finds all the access it needs.
     */
    public View pendingClickView;
    public AlertDialog bluetoothPermissionDialog;

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it, explaining the Bluetooth
     * connect permission before requesting it. It returns early while an earlier copy is still
     * showing, so repeated or replayed clicks do not stack dialogs.
     */
    public final void showBluetoothPermissionDialog() {
        if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AppAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(R.string.permissions_bluetooth_connect);
        builder.setMessage(R.string.description_permissions_bluetooth_connect_POWER_SAVING);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.cancel();
            // The runtime BLUETOOTH_CONNECT permission exists only from API 31, so on older
            // versions the dialog just closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener());
        bluetoothPermissionDialog = builder.show();
    }

    public final void showNotificationPolicyDialog() {
        if (notificationPolicyDialog != null && notificationPolicyDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AppAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(R.string.permissions_notification_policy);
        builder.setMessage(R.string.description_permissions_notification_policy_POWER_SAVING);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.cancel();
            try {
                // Request code 888 marks this settings screen. Any exception from starting it is
                // swallowed, so the overlay below still starts.
                startActivityForResultSafely(
                        host,
                        new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS),
                        888
                );
            } catch (Exception e) {
                e.toString();
            }
            ActivityOverlay.start(host);
        });
        // On cancel, the next missing requirement is checked. Default, standby and sleep modes
        // pass or restore a Bluetooth state, so they still need Bluetooth connect access and that
        // dialog follows.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            dialog.cancel();
            if (pendingClickView != null) {
                int id = pendingClickView.getId();
                if ((id == R.id.defaultMode || id == R.id.maximumStandbyTime || id == R.id.sleepMode)
                        && !PowerSavingUtils.hasBluetoothConnectPermission(host)) {
                    showBluetoothPermissionDialog();
                }
            }
        });
        notificationPolicyDialog = builder.show();
    }

    /**
     * Starts the activity for a result after writing a fixed log line; a null intent is ignored.
     */
    private static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onClick(View view) {
        // Without write-settings permission nothing is selected. The view is saved for onResume,
        // and the permission dialog is shown only while no copy is already showing.
        if (!PowerSavingUtils.canWriteSettings(host)) {
            pendingClickView = view;
            if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AppAlertDialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.permission_write_settings);
            builder.setMessage(R.string.description_permission_manage_write_settings_POWER_SAVING);
            builder.setPositiveButton(android.R.string.ok, new WriteSettingsGrantListener(this));
            builder.setNegativeButton(android.R.string.cancel, new WriteSettingsDenyListener(this));
            writeSettingsDialog = builder.show();
            return;
        }
        pendingClickView = null;
        AppState appState = host.appState;
        // The snapshot is taken only while none is stored, so later clicks keep the first values.
        // If the inner permission check fails, null is stored and the next click tries again.
        if (appState.powerManagerState.config == null) {
            // snapshot of the current device settings, restored by the default mode
            PowerSavingUtils.PowerSavingConfig config = null;

            if (PowerSavingUtils.canWriteSettings(host)) {
                config = new PowerSavingUtils.PowerSavingConfig();

                // Each setting is read in its own try block, so one unavailable service leaves
                // only that field at its default.
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    Objects.toString(adapter);
                    if (adapter != null) {
                        config.bluetoothState = adapter.isEnabled();
                    }
                } catch (Exception ignored) {
                    ignored.toString();
                }

                try {
                    WifiManager manager = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    Objects.toString(manager);
                    if (manager != null) {
                        config.wifiState = manager.isWifiEnabled();
                    }
                } catch (Exception ignored) {
                    ignored.toString();
                }

                try {
                    AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
                    Objects.toString(audioManager);
                    config.ringerMode = audioManager.getRingerMode();
                } catch (Exception ignored) {
                    ignored.toString();
                }

                // If the notification service call fails, INTERRUPTION_FILTER_UNKNOWN is stored
                // instead.
                int interruptionFilter;
                try {
                    interruptionFilter = ((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).getCurrentInterruptionFilter();
                } catch (Exception ignored) {
                    ignored.toString();
                    interruptionFilter = NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
                }
                try {
                    config.interruptionFilter = interruptionFilter;
                } catch (Exception ignored) {
                    ignored.toString();
                }

                // Brightness and brightness mode have no fallback, so a missing value throws and
                // also skips the screen timeout read. Only the screen timeout falls back, to 60000
                // ms.
                try {
                    config.brightness = Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    config.brightnessMode = Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    config.screenTimeout = Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                } catch (Exception ignored) {
                    ignored.toString();
                }
            }
            appState.powerManagerState.config = config;
            // Persisted so the snapshot outlives this fragment.
            appState.persist(host);
        }
        // All four rows are first collapsed and unchecked, and then only the clicked row is
        // expanded below, so just one mode is ever selected.
        binding.defaultMode.description.setVisibility(View.VISIBLE);
        binding.defaultMode.params.setVisibility(View.GONE);
        binding.defaultMode.radioButton.setChecked(false);

        binding.maximumStandbyTime.description.setVisibility(View.VISIBLE);
        binding.maximumStandbyTime.params.setVisibility(View.GONE);
        binding.maximumStandbyTime.radioButton.setChecked(false);

        binding.sleepMode.description.setVisibility(View.VISIBLE);
        binding.sleepMode.params.setVisibility(View.GONE);
        binding.sleepMode.radioButton.setChecked(false);

        binding.smartPower.description.setVisibility(View.VISIBLE);
        binding.smartPower.params.setVisibility(View.GONE);
        binding.smartPower.radioButton.setChecked(false);

        switch (view.getId()) {
            case R.id.smartPower:
                binding.smartPower.description.setVisibility(View.GONE);
                binding.smartPower.params.setVisibility(View.VISIBLE);
                binding.smartPower.radioButton.setChecked(true);

                // These labels only preview the mode; the values actually applied come from the
                // apply button's switch.
                binding.smartPower.brightness.setText("60%");
                binding.smartPower.screenTimeout.setText("30s");
                binding.smartPower.valueAutoSync.setText(R.string.on);
                binding.smartPower.valueBluetooth.setText(R.string.no_change);
                binding.smartPower.valueWiFi.setText(R.string.no_change);
                binding.smartPower.valueNotificationSound.setText(R.string.no_change);
                binding.smartPower.valueVibration.setText(R.string.no_change);
                binding.smartPower.valueTouchVibration.setText(R.string.no_change);
                binding.smartPower.valueTouchSounds.setText(R.string.no_change);
                binding.smartPower.valueDoNotDisturb.setText(R.string.no_change);
                mode = 1;
                break;
            case R.id.maximumStandbyTime:
                // The row still shows as selected while the dialog is open. Keeping the view
                // pending lets onResume click it again later.
                if (!PowerSavingUtils.hasBluetoothConnectPermission(host)) {
                    showBluetoothPermissionDialog();
                    pendingClickView = view;
                } else {
                    pendingClickView = null;
                }
                binding.maximumStandbyTime.description.setVisibility(View.GONE);
                binding.maximumStandbyTime.params.setVisibility(View.VISIBLE);
                binding.maximumStandbyTime.radioButton.setChecked(true);

                binding.maximumStandbyTime.brightness.setText("40%");
                binding.maximumStandbyTime.screenTimeout.setText("15s");
                binding.maximumStandbyTime.valueAutoSync.setText(R.string.off);
                binding.maximumStandbyTime.valueBluetooth.setText(R.string.off);
                binding.maximumStandbyTime.valueWiFi.setText(R.string.no_change);
                binding.maximumStandbyTime.valueNotificationSound.setText(R.string.off);
                binding.maximumStandbyTime.valueVibration.setText(R.string.on);
                binding.maximumStandbyTime.valueTouchVibration.setText(R.string.off);
                binding.maximumStandbyTime.valueTouchSounds.setText(R.string.off);
                binding.maximumStandbyTime.valueDoNotDisturb.setText(R.string.off);
                mode = 2;
                break;
            case R.id.sleepMode:
                // Sleep mode checks notification-policy access first and Bluetooth connect second.
                // Only one dialog is shown per click, and the replayed click reaches the next
                // check.
                if (!Boolean.valueOf(((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted())) {
                    pendingClickView = view;
                    showNotificationPolicyDialog();
                } else if (!PowerSavingUtils.hasBluetoothConnectPermission(host)) {
                    showBluetoothPermissionDialog();
                    pendingClickView = view;
                } else {
                    pendingClickView = null;
                }
                binding.sleepMode.description.setVisibility(View.GONE);
                binding.sleepMode.params.setVisibility(View.VISIBLE);
                binding.sleepMode.radioButton.setChecked(true);

                binding.sleepMode.brightness.setText("30%");
                binding.sleepMode.screenTimeout.setText("10s");
                binding.sleepMode.valueAutoSync.setText(R.string.off);
                binding.sleepMode.valueBluetooth.setText(R.string.off);
                // From API 29 the Wi-Fi row is labelled unchanged; on older versions it is
                // labelled off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    binding.sleepMode.valueWiFi.setText(R.string.no_change);
                } else {
                    binding.sleepMode.valueWiFi.setText(R.string.off);
                }
                binding.sleepMode.valueNotificationSound.setText(R.string.off);
                binding.sleepMode.valueVibration.setText(R.string.off);
                binding.sleepMode.valueTouchVibration.setText(R.string.off);
                binding.sleepMode.valueTouchSounds.setText(R.string.off);
                binding.sleepMode.valueDoNotDisturb.setText(host.getString(R.string.on) + " (" + "All" + ")");
                mode = 3;
                break;
            case R.id.defaultMode:
                if (!Boolean.valueOf(((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted())) {
                    pendingClickView = view;
                    showNotificationPolicyDialog();
                } else if (!PowerSavingUtils.hasBluetoothConnectPermission(host)) {
                    showBluetoothPermissionDialog();
                    pendingClickView = view;
                } else {
                    pendingClickView = null;
                }
                // Default mode only checks its radio button: its description stays visible and no
                // parameter list appears.
                binding.defaultMode.radioButton.setChecked(true);
                mode = 4;
                break;
            default:
                break;
        }

        // Tag 1 arms the apply button; its listener treats a null tag as no selection.
        binding.button.setVisibility(View.VISIBLE);
        binding.button.setText(R.string.use_this_mode);
        binding.button.setTag(1);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound by hand. The id variable always holds the last ID looked up, so the
        // exception names the first required view that was missing; for example, a missing toolbar
        // reports the toolbar's resource name.
        View view = inflater.inflate(R.layout.fragment_power_saving_step1, container, false);
        int id = R.id.bt_START_OPTIMIZE;
        AppCompatButton button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.defaultMode;
            View defaultModeView = ViewBindings.findChildViewById(view, id);
            if (defaultModeView != null) {
                SettingItemBinding defaultModeBinding = SettingItemBinding.bind(defaultModeView);
                id = R.id.maximumStandbyTime;
                View standbyTimeView = ViewBindings.findChildViewById(view, id);
                if (standbyTimeView != null) {
                    SettingItemBinding standbyTimeBinding = SettingItemBinding.bind(standbyTimeView);
                    id = R.id.sleepMode;
                    View sleepModeView = ViewBindings.findChildViewById(view, id);
                    if (sleepModeView != null) {
                        SettingItemBinding sleepModeBinding = SettingItemBinding.bind(sleepModeView);
                        id = R.id.smartPower;
                        View smartPowerView = ViewBindings.findChildViewById(view, id);
                        if (smartPowerView != null) {
                            SettingItemBinding smartPowerBinding = SettingItemBinding.bind(smartPowerView);
                            id = R.id.toolbar;
                            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                LinearLayout layout = (LinearLayout) view;
                                binding = new ToolbarButtonBinding(layout, button, defaultModeBinding, standbyTimeBinding, sleepModeBinding, smartPowerBinding, toolbar);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Continues a selection stopped by a permission request, for example after returning from
        // the write-settings or notification-policy screen. The replayed click shows the dialogs
        // again if access is still missing.
        if (pendingClickView != null) {
            pendingClickView.callOnClick();
        }
    }

    /**
     * Uses reflection to find a field named BRIGHTNESS_ON on the PowerManager instance's class and
     * returns its value. It returns 255 when the service or the field is missing, or the field
     * cannot be read.
     */
    private int getMaximumScreenBrightness() {
        PowerManager powerManager = (PowerManager) host.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        break;
                    }
                }
            }
        }
        return 255;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        host.setupToolbar(binding.toolbar);
        host.getSupportActionBar().setTitle(R.string.power_manager);
        // The args bundle comes from the base fragment; this same bundle is filled and passed on
        // when navigating.
        firstScan = args.getBoolean("IS_FIRST_SCAN", false);

        // Each row gets a listener that holds this fragment and the row's index, from 0 to 3.
        binding.smartPower.rootView.setOnClickListener(new PowerModeClickListener(this, 0));
        binding.maximumStandbyTime.rootView.setOnClickListener(new PowerModeClickListener(this, 1));
        binding.sleepMode.rootView.setOnClickListener(new PowerModeClickListener(this, 2));
        binding.defaultMode.rootView.setOnClickListener(new PowerModeClickListener(this, 3));

        binding.smartPower.title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_power_saving_smart, 0 ,0 ,0);
        binding.smartPower.title.setText(R.string.smart_power_saving);
        binding.smartPower.description.setText(R.string.smart_power_saving_description);

        binding.maximumStandbyTime.title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_power_saving_maximum_standby, 0 ,0 ,0);
        binding.maximumStandbyTime.title.setText(R.string.maximum_standby_time);
        binding.maximumStandbyTime.description.setText(R.string.maximum_standby_time_description);

        binding.sleepMode.title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_power_saving_sleep_mode, 0 ,0 ,0);
        binding.sleepMode.title.setText(R.string.sleep_mode);
        binding.sleepMode.description.setText(R.string.sleep_mode_description);

        binding.defaultMode.title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_power_default_mode, 0 ,0 ,0);
        binding.defaultMode.title.setText(R.string.default_mode);
        binding.defaultMode.description.setText(R.string.default_mode_description);

        // Hidden until a mode row is selected and the button is armed.
        binding.button.setVisibility(View.GONE);
        binding.button.setOnClickListener(v -> {

            int maxBrightness = getMaximumScreenBrightness();
            Object tag = v.getTag();
            String title = host.getString(R.string.successfully);

            // Unarmed button: mode 0 matches no case, so no setting changes and the title stays
            // the generic success text.
            if (tag == null) {
                mode = 0;
            }

            switch (mode) {
                case 1:
                    title = host.getString(R.string.smart_power_saving);

                    // 60%
                    int smartBrightness = maxBrightness / 100 * 60;
                    if (maxBrightness == 255) {
                        smartBrightness = 25;
                    }

                    // Passes null for Bluetooth and Wi-Fi and -1 for ringer mode and interruption
                    // filter, the settings its preview labels as no change. It also passes a 30000
                    // ms timeout.
                    PowerSavingUtils.applyPowerSettings(
                            host,
                            null,
                            null,
                            smartBrightness,
                            true,
                            30000,
                            -1,
                            -1
                    );
                    break;
                case 2:
                    title = host.getString(R.string.maximum_standby_time);

                    // 40%
                    int standbyBrightness = maxBrightness / 100 * 40;
                    if (maxBrightness == 255) {
                        standbyBrightness = 10;
                    }

                    // Turns Bluetooth off, leaves Wi-Fi as null, and sets a 15000 ms timeout and
                    // the vibrate ringer.
                    PowerSavingUtils.applyPowerSettings(
                            host,
                            false,
                            null,
                            standbyBrightness,
                            false,
                            15000,
                            AudioManager.RINGER_MODE_VIBRATE,
                            -1
                    );
                    break;
                case 3:
                    title = host.getString(R.string.sleep_mode);

                    // 30%
                    int sleepBrightness = maxBrightness / 100 * 30;
                    if (maxBrightness == 255) {
                        sleepBrightness = 6;
                    }

                    // Passes false for both radios, a 10000 ms timeout, the silent ringer and
                    // INTERRUPTION_FILTER_NONE. Changing the interruption filter needs the
                    // notification-policy access requested when this mode was selected.
                    PowerSavingUtils.applyPowerSettings(
                            host,
                            false,
                            false,
                            sleepBrightness,
                            false,
                            10000,
                            AudioManager.RINGER_MODE_SILENT,
                            NotificationManager.INTERRUPTION_FILTER_NONE
                    );
                    break;
                case 4:
                    title = host.getString(R.string.default_mode);

                    AppState appState = host.appState;
                    PowerSavingUtils.PowerSavingConfig config = appState.powerManagerState.config;
                    // With no stored snapshot, default mode changes nothing but still navigates
                    // on.
                    if (config != null) {

                        Boolean brightnessAutomatic = false;

                        // Only the automatic brightness mode maps to true; any other stored value,
                        // including the field's default, maps to false.
                        if (config.brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            brightnessAutomatic = true;
                        }

                        PowerSavingUtils.applyPowerSettings(
                                host,
                                config.bluetoothState,
                                config.wifiState,
                                config.brightness,
                                brightnessAutomatic,
                                config.screenTimeout,
                                config.ringerMode,
                                config.interruptionFilter
                        );
                    }
                    break;
            }

            AppState appState = host.appState;
            // The apply time is recorded even when mode 0 or a missing snapshot applied nothing.
            appState.powerManagerState.lastUpdated = System.currentTimeMillis();

            args.putString("toolbar_title", binding.toolbar.getTitle() + "");
            args.putString("title", title);
            args.putString("subtitle", host.getString(R.string.power_mode));

            // The first-scan flow goes to the next first-scan step with the power manager
            // subtitle. Otherwise the optimization process screen gets the power mode subtitle set
            // above.
            if (firstScan) {
                args.putString("subtitle", host.getString(R.string.power_manager));
                NavController navController = navControllerFor(getParentFragment().getView());
                navController.navigate(R.id.action_FragmentFirstScanStep3, args);
            } else {
                NavController navController = navControllerFor(getParentFragment().getView());
                navController.navigate(R.id.action_StartOptimizationProcess, args);
            }
        });

        // Fires the listener attached above to the smart power row, as the last setup step after
        // every row has its texts.
        binding.smartPower.rootView.callOnClick();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
