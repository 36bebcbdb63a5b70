/*
 * Applies a set of device power settings from an Activity: Bluetooth, Wi-Fi, ringer mode, the Do
 * Not Disturb filter, screen brightness and screen timeout. applyPowerSettings first checks the
 * write-settings permission through canWriteSettings, then makes its changes in a fixed order. The
 * radio and sound steps each sit in their own try, so a failure in one does not stop the next.
 * PowerSavingConfig holds one such set of values, and hasBluetoothConnectPermission reports the
 * runtime Bluetooth permission separately.
 */
package com.beltalor.do_optimization.power_saving;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class PowerSavingUtils {

    /**
     * One set of power settings. The radio states default to null rather than false; the int
     * defaults are a manual brightness of 0, a one-minute timeout and the normal ringer and filter.
     */
    public static final class PowerSavingConfig {
        public Boolean bluetoothState = null;
        public Boolean wifiState = null;
        public int brightness = 0;
        public int brightnessMode = 0;          // 0 manual, 1 auto
        public int screenTimeout = 60_000;      // ms
        public int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        public int interruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    public static Boolean hasBluetoothConnectPermission(Context context) {
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so on older releases
        // it is reported as granted.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return true;
        return androidx.core.content.ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.BLUETOOTH_CONNECT
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false only when the app cannot write system settings; every other path returns true.
     * A null bluetoothOn or wifiOn leaves that radio unchanged, and a negative ringerMode or
     * interruptionFilter skips that step. The brightness and timeout writes share the outer try,
     * so an exception there abandons whichever of those writes remain.
     */
    public static Boolean applyPowerSettings(
            Activity activity,
            Boolean bluetoothOn,
            Boolean wifiOn,
            int brightness,
            Boolean brightnessAuto,
            int timeoutMs,
            int ringerMode,
            int interruptionFilter
    ) {
        if (!canWriteSettings(activity)) {
            return false;
        }

        try {
            // Toggle Bluetooth if possible
            try {
                if (bluetoothOn != null) {
                    @SuppressWarnings("deprecation")
                    android.bluetooth.BluetoothAdapter bt =
                            android.bluetooth.BluetoothAdapter.getDefaultAdapter();

                    // getDefaultAdapter returns null on devices without Bluetooth, in which case
                    // nothing is toggled.
                    if (bt != null) {

                        if (bluetoothOn) {
                            bt.enable();
                        } else {
                            bt.disable();
                        }
                    }
                }
            } catch (Exception e) {
                // Ignored; continue with the remaining settings
            }

            // Toggle Wi-Fi if possible
            try {
                if (wifiOn != null) {
                    @SuppressWarnings("deprecation")
                    WifiManager wm = (WifiManager) activity.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        wm.setWifiEnabled(wifiOn);
                    }
                }
            } catch (Exception e) {
                // Ignored; continue with the remaining settings
            }

            // Sound
            try {
                // A negative ringer mode means leave the ringer as it is, so -1 skips this step.
                if (ringerMode >= 0) {
                    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    am.setRingerMode(ringerMode);
                }
            } catch (Exception e) {
                // Ignored; continue with the remaining settings
            }

            // Do not disturb
            try {
                if (interruptionFilter >= 0) {
                    // After the check above, only 0 reaches this branch and becomes
                    // INTERRUPTION_FILTER_ALL. For example, 0 is sent as ALL, while a positive
                    // filter such as INTERRUPTION_FILTER_NONE passes through unchanged.
                    if (interruptionFilter <= 0) {
                        interruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALL;
                    }
                    NotificationManager nm =
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.setInterruptionFilter(interruptionFilter);
                }
            } catch (Exception e) {
                // Ignored; continue with the remaining settings
            }

            // Brightness (system)
            int mode = brightnessAuto
                    ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            // The brightness mode is written from brightnessAuto before the level, and the level
            // is then written as given, with no range check.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

            // Screen timeout
            if (timeoutMs <= 5_000) {
                // A timeout of 5000 ms or less is replaced by the current system timeout, or by
                // 60000 if none is stored. So 3000 keeps the existing value, while 30000 is
                // written as is.
                timeoutMs = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60_000);
            }
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);

            return true;
        } catch (Exception se) {
            // Ignored
        }

        return true;
    }

    /**
     * Reports whether the app holds the special WRITE_SETTINGS access that every
     * Settings.System.putInt above needs.
     */
    public static Boolean canWriteSettings(Context ctx) {
        return Settings.System.canWrite(ctx);
    }
}
