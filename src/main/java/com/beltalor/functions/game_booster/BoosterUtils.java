/*
 * Holds static helpers used by the game booster. One writes brightness values to the system
 * settings. One checks notification policy access. Two list installed non-system apps and look up
 * an app's label. None of them keep state, so they can be called in any order.
 */
package com.beltalor.functions.game_booster;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;

public final class BoosterUtils {

    /**
     * A mode of -1 leaves the brightness mode unchanged, and a brightness of 0 or less leaves the
     * level unchanged. Any exception, such as one raised when writing system settings is not
     * permitted, is swallowed, so a failed write leaves the settings as they were.
     */
    public static void applyBrightness(final Activity activity, final int mode, final int brightness) {
        try {
            if (mode != -1) {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", mode);
            }
            if (brightness > 0) {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness", brightness);
            }
        }
        catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * An empty marker type, implemented by BoosterHolderListener to carry the booster.
     */
    public interface BoosterHolder {
    }

    public static final class NotificationUtils {
        public static Boolean isNotificationAccessGranted(final Activity activity) {
            // Returns NotificationManager's answer on whether this app may change Do Not Disturb
            // policy, boxed as a Boolean.
            return ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
        }
    }

    public static final class PackageUtils {
        public static ArrayList getUserAppPackageNames(final Context context) {
            final Boolean systemFilter = Boolean.FALSE;
            final ArrayList<String> list = new ArrayList<String>();
            // Flags 0 requests the basic info of every installed application. Packages are
            // returned in the order the package manager lists them.
            final Iterator<ApplicationInfo> iterator = context.getPackageManager().getInstalledApplications(0).iterator();
            while (iterator.hasNext()) {
                final ApplicationInfo applicationInfo = iterator.next();
                if (systemFilter == null) {
                    list.add(applicationInfo.packageName);
                }
                else {
                    // Skip system apps
                    if ((applicationInfo.flags & 0x1) != 0x0) {
                        continue;
                    }
                    list.add(applicationInfo.packageName);
                }
            }
            return list;
        }

        public static String getAppLabel(final Context context, final String packageName) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                // Appending "" turns the CharSequence label into a String. If the package isn't
                // installed, or the lookup throws, the literal "no data" is returned instead.
                return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager) + "";
            }
            catch (Exception ex) {
                return "no data";
            }
        }
    }
}
