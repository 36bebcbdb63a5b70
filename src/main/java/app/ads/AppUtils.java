/*
 * Collects stateless static helpers for an Android app, grouped into nested classes by concern:
 * random numbers, package queries, storage, RAM and battery readings, text spans, view scale
 * animations and dialogs. Activity launches go through logging wrappers that write a log line and
 * then drop a null intent instead of starting it. Most dialog helpers first get a window from
 * createDialog, which refuses a null context or a finishing activity, then show it and post the
 * view binding to the view's message queue. The scale animations keep their only state in the
 * animated view's tag, which holds the grow scale between recursive animation steps.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.MainActivity2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltalor.R;
import com.beltalor.view.ButtonOptimizer;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public final class AppUtils {


    /**
     * Picks uniformly from min to max, both included: nextInt(max - min + 1) yields 0..max-min and
     * adding min shifts it, so min 3 and max 5 give nextInt(3) in 0..2, hence 3..5. When max < min
     * the bound is zero or negative and nextInt throws IllegalArgumentException. A new Random is
     * built on every call.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Returns a random value between a and b, both included; when a > b it returns b, where
     * randomInt would throw.
     */
    public static int between(int a, int b) {
        if (a > b) return b;
        return randomInt(a, b);
    }

    /**
     * Reads the legacy int versionCode of this app's own package and boxes it; the catch returns 0
     * when the package lookup fails.
     */
    public static Integer getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Hands the package name straight to ActivityManager; nothing is returned, so callers cannot
     * tell whether any process was actually ended.
     */
    public static void killBackgroundApp(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    /**
     * Builds the store details web URL for the package and lets whichever app handles ACTION_VIEW
     * for that URL open it, through the logging wrapper.
     */
    public static void openPlayStore(Context context, String packageName) {
        String uri = "https://play.google.com/store/apps/details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivityLogged(context, intent);
    }

    /**
     * Starts the system uninstall flow for the package given as a package: URI. The request code
     * is only used on the fallback path; with a launcher the outcome arrives in that launcher's
     * registered callback instead.
     */
    public static void uninstallApp(Activity activity, int code, String packageName, ActivityResultLauncher<Intent> appLauncher) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        // A null launcher falls back to the older startActivityForResult route, so the result then
        // comes back through the activity's onActivityResult with the given code.
        if (appLauncher == null) {
            startActivityForResultLogged(activity, intent, code);
        } else {
            appLauncher.launch(intent);
        }
    }

    /**
     * Hides the navigation bar in sticky immersive mode, where a swipe shows the bars briefly and
     * they hide again by themselves.
     */
    public static void hideSystemBars(Window window) {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // setSystemUiVisibility replaces the whole flag set, so any visibility flags set earlier
        // on the decor view are cleared by this call.
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * The log line is written before the null check, so it appears even when no activity is
     * started; a null intent is silently ignored.
     */
    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same pattern as the activity-for-result wrapper, but launches through a plain Context with
     * no result expected.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Pins a home-screen shortcut for an activity class and checks for it afterwards; both methods
     * use the class's simple name as the shortcut id, so they must be given the same class to
     * agree.
     */
    public static class ShortcutHelper {
        /**
         * Does nothing below Android O or when the launcher cannot pin shortcuts. The id is
         * clazz.getSimpleName(), so two activity classes with the same simple name in different
         * packages map to the same shortcut.
         */
        public static void pinShortcut(Activity activity, String shortLabel, String longLabel, Class<?> clazz) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    Intent intent = new Intent(activity, clazz);
                    intent.setAction(Intent.ACTION_MAIN);
                    // These flags make the shortcut open the activity as the root of a fresh task,
                    // clearing whatever task was there before.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, clazz.getSimpleName())
                            .setShortLabel(shortLabel)
                            .setLongLabel(longLabel)
                            .setIcon(Icon.createWithResource(activity, R.drawable.ic_launcher_browser))
                            .setIntent(intent)
                            .build();

                    // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls for the same
                    // intent reuse one PendingIntent and refresh its extras; its IntentSender is
                    // the callback the system fires once the user accepts the pin, which launches
                    // the same activity.
                    PendingIntent shortcutCallbackIntent = PendingIntent.getActivity(activity, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    IntentSender intentSender = shortcutCallbackIntent.getIntentSender();
                    Objects.toString(intentSender);
                    shortcutManager.requestPinShortcut(shortcutInfo, intentSender);
                }
            }
        }

        /**
         * Reports true below O and whenever pinning is unsupported, so a caller that only prompts
         * when this returns false never prompts on such devices.
         */
        public static Boolean isShortcutPinned(Activity activity, Class<?> clazz) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return true;
            }
            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                // Scans every pinned shortcut of this app for an id equal to the class's simple
                // name, the same id pinShortcut assigns; the first match returns true.
                for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                    String id = shortcutInfo.getId();
                    if (id != null) {
                        if (id.equals(clazz.getSimpleName())) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

    }

    /**
     * Applies colour, bold and click spans to words inside a text; each helper spans only the
     * first occurrence of each word.
     */
    public static class TextLinkHelper {

        /**
         * For each word, marks its first occurrence with a click span carrying the word and its
         * array index, so the callback can tell which word was tapped, plus a blue colour span.
         * Every word must occur in text, because a missing one gives start -1 and the span range
         * is invalid.
         */
        public static void linkifyWords(TextView textView, String text, String[] words, Handler.Callback callback) {
            final Context context = textView.getContext();
            // Without LinkMovementMethod the TextView never passes taps to clickable spans, so the
            // callback would not fire.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder src = new SpannableStringBuilder(text);
            for (int i = 0; i < words.length; i++) {
                String mWord = words[i];
                final int start = text.indexOf(mWord);
                final int stop = start + mWord.length();
                src.setSpan(new ClickableWhatSpan(mWord, i, callback), start, stop, 0);
                src.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), start, stop, 0);
            }
            textView.setText(src);
        }

        /**
         * Returns a copy of text with the first occurrence of each word coloured and bolded; the
         * same precondition holds: every word must be present in text.
         */
        public static SpannableString highlightWords(Context context, String text, String[] words, @ColorRes int colorRes) {
            SpannableString spannableString = new SpannableString(text);
            for (String mWord : words) {
                int start = text.indexOf(mWord);
                int stop = start + mWord.length();
                // The colour is resolved from the resource id inside the loop, so it is the same
                // value for every word.
                int color = ContextCompat.getColor(context, colorRes);
                spannableString.setSpan(new ForegroundColorSpan(color), start, stop, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        public static void linkify(TextView textView, String link, @NonNull Handler.Callback callback) {
            final Context context = textView.getContext();
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(link);
            // The builder holds only the link, so start is always 0: for a 20-character link, 20 -
            // 20 = 0, and both spans cover the whole link.
            final int start = spannableStringBuilder.length() - link.length();
            spannableStringBuilder.setSpan(new ClickableTextSpan(link, callback), start, spannableStringBuilder.length(), 0);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, spannableStringBuilder.length(), 0);
            // Appending keeps the TextView's existing text and spans and adds the clickable blue
            // link at the end.
            textView.append(spannableStringBuilder);
        }
    }

    public static class NumberFormatter {
        /**
         * Rounds half up to the given number of places. new BigDecimal(double) keeps the exact
         * binary value, so 2.675, stored as slightly below 2.675, rounds to 2.67 at two places.
         * Negative places round left of the point: 1234.5 with -2 gives 1200. NaN or infinity
         * makes the BigDecimal constructor throw NumberFormatException.
         */
        public static double roundDecimal(double value, int places) {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.doubleValue();
        }
    }

    /**
     * Storage figures come from StatFs on the external storage directory, RAM figures from
     * ActivityManager.MemoryInfo, and one helper parses /proc/meminfo.
     */
    public static class MemoryStorageHelper {
        /**
         * Total size is block count times block size, then integer division by 1048576 truncates:
         * 64,000,000,000 bytes gives 61035.
         */
        public static long getTotalStorageMb() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            return (totalBytes / (1024 * 1024));
        }

        public static long getTotalStorageBytes() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            return totalBytes;
        }

        /**
         * Used share is (total - available) / total, times 100 and rounded: 8 GiB total with 2 GiB
         * available gives 75.
         */
        public static int getRamUsagePercent(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            double percentUsed = ((double) (memoryInfo.totalMem - memoryInfo.availMem) / (double) memoryInfo.totalMem) * (double) 100;
            return (int) Math.round(percentUsed);
        }

        /**
         * Same difference as the percentage helper but in bytes, computed through double and cast
         * back to long.
         */
        public static long getUsedRamBytes(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return (long) ((double) memoryInfo.totalMem - memoryInfo.availMem);
        }

        /**
         * Projects usage as if byteToAdd more bytes were stored, but only when the projection
         * still fits. With total 100, used 60: adding 30 gives 90, while adding 50 would exceed
         * 100, so the current 60 is reported and the added bytes are ignored. The two helpers each
         * create their own StatFs.
         */
        public static int getStorageUsagePercent(long byteToAdd) {
            double totalBytes = getTotalStorageBytes();
            double usedBytes = getUsedStorageBytes();
            double percentUsed = (byteToAdd + usedBytes) > totalBytes ? usedBytes / totalBytes : (byteToAdd + usedBytes) / totalBytes;
            return (int) Math.round((percentUsed * 100));
        }

        /**
         * Available blocks are those open to apps, which leaves out blocks the filesystem
         * reserves, so the difference counts reserved space as used.
         */
        public static long getUsedStorageBytes() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            long availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return totalBytes - availableBytes;
        }

        /**
         * Runs cat on /proc/meminfo and keeps the first line containing "Active:" (case
         * sensitive). That value is converted from kB to bytes, and this process's current Java
         * heap size is subtracted from it.
         */
        public static long getActiveMemory() {
            StringBuilder result = new StringBuilder();
            long res = 0;
            try {
                // reads the "Active:" line (in kB) of /proc/meminfo
                ArrayList<String> commandLine = new ArrayList<>();
                commandLine.add("cat");
                commandLine.add("/proc/meminfo");
                Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));

                final BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                // Stops at the first matching line, so later lines that also contain the text are
                // never read.
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.contains("Active:")) {
                        result.append(line);
                        break;
                    }
                }
                reader.close();
                process.destroy();
                // Strips the label, all spaces and the unit, then scales by 1024: "Active:
                // 1048576 kB" becomes "1048576" and then 1073741824 bytes. If no line matched, the
                // empty string makes Long.valueOf throw, and the catch below leaves res at 0.
                res = Long.valueOf(result.toString().replace("Active:", "").replace(" ", "").replace("kB", ""))*1024;
                Runtime rt = Runtime.getRuntime();
                long heapSize = rt.totalMemory();

                // Subtracts Runtime.totalMemory, the heap the VM has currently reserved for this
                // process, not just the part in use.
                return res - heapSize;
            } catch (Exception tr) {
                tr.toString();
            }
            // Only reached through the catch; res is still 0 there because the parse is the step
            // that assigns it.
            return res;
        }
    }

    /**
     * Looks up other installed packages by name; failed lookups map to null, an empty list, false
     * or the text "no data" instead of throwing.
     */
    public static class PackageHelper {

        /**
         * Gives the package icon as a Bitmap, or null when the package is missing or rendering
         * fails.
         */
        public static Bitmap getAppIconBitmap(Context context, String packageName) {
            PackageManager packageManager = context.getPackageManager();
            Bitmap icon = null;
            try {
                Drawable drawable = packageManager.getApplicationIcon(packageName);
                // A BitmapDrawable hands back its own bitmap, which is shared with the drawable
                // rather than copied.
                if (drawable instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Other drawable types are drawn onto a new ARGB_8888 bitmap at their
                    // intrinsic size; a drawable with no intrinsic size reports -1, createBitmap
                    // then throws, and the catch returns null.
                    icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(icon);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                return null;
            }
            return icon;
        }

        /**
         * Returns the package's icon drawable, or null when the lookup throws for any reason.
         */
        public static Drawable getAppIcon(Context context, String packageName) {
            PackageManager packageManager = context.getPackageManager();
            Drawable icon = null;
            try {
                icon = packageManager.getApplicationIcon(packageName);
            } catch (Exception e) {
            }
            return icon;
        }

        /**
         * Loads the application label for display; any failure, including an unknown package,
         * yields the literal "no data".
         */
        public static String getAppLabel(Context context, String packageName) {
            String label = "no data";
            PackageManager pkgMgr = context.getPackageManager();
            try {
                // Appending "" turns the CharSequence from loadLabel into a String.
                label = pkgMgr.getApplicationInfo(packageName, 0).loadLabel(pkgMgr) + "";
            } catch (Exception e) {
                label = "no data";
            }
            return label;
        }

        /**
         * Lists the package names of installed applications, always leaving out this app itself.
         */
        public static ArrayList<String> getInstalledPackages(Context context, Boolean isSystem) {
            PackageManager packageManager = context.getPackageManager();
            ArrayList<String> apps = new ArrayList<String>();
            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                if (info.packageName.equals(context.getPackageName()))
                    continue;
                // isSystem works as a three-way switch: null keeps every package, true keeps only
                // those with FLAG_SYSTEM, and false keeps only those without it. Updated system
                // apps still carry FLAG_SYSTEM, so they count as system.
                if (isSystem == null) {
                    apps.add(info.packageName);
                } else if (isSystem) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        apps.add(info.packageName);
                    }
                } else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.add(info.packageName);
                }
            }
            return apps;
        }

        /**
         * Returns the permissions the package declares it requests. A missing package or one that
         * requests none gives the empty ArrayList created above.
         */
        public static List<String> getRequestedPermissions(Context context, String packageName) {
            PackageManager packageManager = context.getPackageManager();
            List<String> permissions = new ArrayList<>();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                // Arrays.asList throws NullPointerException when requestedPermissions is null,
                // which the catch turns into the empty list. On success the returned list is
                // fixed-size and backed by the array, unlike the fallback.
                permissions = Arrays.asList(packageInfo.requestedPermissions);
            } catch (Exception e) {
            }
            return permissions;
        }

        /**
         * True only when some activity in that package answers MAIN with CATEGORY_LAUNCHER, that
         * is, the app shows an icon in the launcher; query failures give false.
         */
        public static Boolean hasLauncherActivity(Context context, String packageName) {
            final PackageManager pm = context.getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            try {
                final List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
                if (apps != null && !apps.isEmpty()) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }

        /**
         * The package counts as installed exactly when PackageManager can return its
         * ApplicationInfo.
         */
        public static boolean isInstalled(Context context, String name) {
            try {
                context.getPackageManager().getApplicationInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException exception) {
                return false;
            }
        }

        /**
         * Reads per-package storage figures through StorageStatsManager, which needs usage access
         * to report on other packages; every size helper returns 0 before Android O or when the
         * query fails.
         */
        public static class StorageStatsHelper {

            /**
             * Below O this reports true without checking, since the query path that needs usage
             * access is not used there.
             */
            public static Boolean hasUsageAccess(Context context) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return true;
                }
                AppOpsManager appOps = (AppOpsManager)
                        context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = 0;
                // checkOpNoThrow is used up to P; later versions call unsafeCheckOpNoThrow, which
                // takes the same arguments.
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.getPackageName());
                } else {
                    mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.getPackageName());
                }
                // Only MODE_ALLOWED counts, so an op still in MODE_DEFAULT, never granted or
                // denied by the user, reads as no access.
                return (mode == AppOpsManager.MODE_ALLOWED);
            }

            /**
             * Sums code and data bytes. A null StatsResult on O and later throws
             * NullPointerException inside the try, so a missing package or denied access still
             * returns 0.
             */
            public static long getTotalSize(Context context, String packageName) {
                long totalBytes = 0;
                try {
                    StorageStats storageStats = getStorageStats(context, packageName);
                    // Below O getStorageStats has already returned null, and this guard keeps the
                    // method from calling it on that path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        totalBytes = storageStats.getAppBytes() + storageStats.getDataBytes();
                    }
                } catch (Exception e) {
                }
                return totalBytes;
            }

            /**
             * Returns the package's cache bytes; the formatted size string is built but never
             * used.
             */
            public static long getCacheSize(Context context, String packageName) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return 0;
                }
                long cacheBytes = 0;
                try {
                    StorageStats storageStats = getStorageStats(context, packageName);
                    cacheBytes = storageStats.getCacheBytes();
                    String filesize = Formatter.formatFileSize(context, cacheBytes);
                } catch (Exception e) {
                    e.toString();
                }
                return cacheBytes;
            }

            public static long getAppSize(Context context, String packageName) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return 0;
                }
                long totalBytes = 0;
                try {
                    StorageStats storageStats = getStorageStats(context, packageName);
                    totalBytes = storageStats.getAppBytes();
                    String filesize = Formatter.formatFileSize(context, totalBytes);
                } catch (Exception e) {
                    e.toString();
                }
                return totalBytes;
            }

            /**
             * Data bytes as reported include the cache, so the cache is taken off: 500 MB of data
             * with 120 MB of cache gives 380 MB.
             */
            public static long getDataSize(Context context, String packageName) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return 0;
                }
                long totalBytes = 0;
                try {
                    StorageStats storageStats = getStorageStats(context, packageName);
                    totalBytes = storageStats.getDataBytes();
                    long cacheBytes = storageStats.getCacheBytes();
                    // The subtraction only happens when data exceeds cache, so the result never
                    // goes negative.
                    if (totalBytes > cacheBytes) {
                        totalBytes = totalBytes - cacheBytes;
                    }
                    String filesize = Formatter.formatFileSize(context, totalBytes);
                } catch (Exception e) {
                    e.toString();
                }
                return totalBytes;
            }

            /**
             * Returns the StorageStats for the package on the current user, or null below O or on
             * any failure, such as an unknown package or missing usage access.
             */
            public static StorageStats getStorageStats(Context context, String packageName) {
                StorageStats storageStats = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return null;
                }
                try {
                    // A context for the target package is created only to find its cache
                    // directory, which tells which storage volume the package's data lives on.
                    Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY |
                            Context.CONTEXT_INCLUDE_CODE);
                    File cacheDir = packageContext.getCacheDir();
                    UserHandle user = android.os.Process.myUserHandle();
                    StorageManager storageManager = (StorageManager) packageContext.getSystemService(Context.STORAGE_SERVICE);
                    // Maps that directory to its volume UUID, which queryStatsForPackage needs to
                    // pick the volume.
                    UUID id = storageManager.getUuidForPath(cacheDir);
                    StorageStatsManager storageStatsManager = (StorageStatsManager) packageContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                    // Queries for the calling user only, so the figures belong to this user's copy
                    // of the package.
                    storageStats = storageStatsManager.queryStatsForPackage(id, packageName, user);
                } catch (Exception e) {
                }
                return storageStats;
            }
        }

    }

    /**
     * Reads battery state either from BatteryManager properties or from the sticky battery-changed
     * broadcast.
     */
    public static class BatteryHelper {
        /**
         * Only the CHARGING status counts, so a battery that is full, or plugged in but not
         * charging, reports false.
         */
        public static Boolean isCharging(Context context){
            Boolean isCharging = false;
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if(batteryManager != null){
                if(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)==BatteryManager.BATTERY_STATUS_CHARGING){
                    isCharging = true;
                }
            }
            return isCharging;
        }

        /**
         * Returns the capacity as a percentage, 0..100; a missing BatteryManager, or an
         * unsupported property reported as Integer.MIN_VALUE, gives 0.
         */
        public static int getBatteryLevel(Context context){
            int level = 0;
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if(batteryManager != null){
                level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
            if(level == Integer.MIN_VALUE){
                level = 0;
            }
            return level == Integer.MIN_VALUE? 0:level;
        }

        /**
         * Packs battery extras into a map under the keys plugged, icon-small, level, temperature
         * and health; any extra missing from the intent becomes -1.
         */
        public static HashMap<String, Integer> getBatteryInfo(Context context, Intent batteryIntent) {
            if (batteryIntent == null) {
                // Registering with a null receiver registers nothing and just returns the last
                // sticky ACTION_BATTERY_CHANGED intent.
                batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }

            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int tempi = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int smallIcon = batteryIntent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, -1);
            int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

            HashMap<String, Integer> info = new HashMap<>();
            info.put("plugged", plugged);
            info.put("icon-small", smallIcon);

            // Level becomes a percentage of the scale: level 45 on scale 50 gives round(0.9 * 100)
            // = 90. A missing level or scale stores -1 instead.
            if (level != -1 && scale != -1) {
                int percentage = Math.round(level / (float) scale * 100);
                info.put("level", percentage);
            } else {
                info.put("level", -1);
            }
            if (tempi == -1) {
                info.put("temperature", -1);
            } else {
                // The extra is in tenths of a degree Celsius: 305 gives 30.5, which Math.round
                // turns into 31.
                int temperature = Math.round(tempi / 10.0f);
                info.put("temperature", temperature);
            }
            info.put("health", health);
            return info;
        }

        /**
         * Instantaneous battery current in microamperes, with a sign convention that depends on
         * the device. Both a real 0 and the unsupported marker Integer.MIN_VALUE come back as 0,
         * so callers cannot tell them apart.
         */
        public static int getCurrentNow(Context context){
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int current = 0;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            if (current == 0 || current == Integer.MIN_VALUE) {
                return 0;
            }
            return current;
        }

        /**
         * Remaining charge in microampere-hours; unlike the helpers above, an Integer.MIN_VALUE
         * from an unsupported property is returned as is.
         */
        public static int getChargeCounter(Context context){
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int charge = 0;
            if (batteryManager != null) {
                charge = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            }
            return charge;
        }
    }

    /**
     * Opens this or another app's system details screen.
     */
    public static class SettingsHelper {

        /**
         * The unqualified call resolves to this class's own Activity overload, because Java looks
         * up a method name in the innermost enclosing class that declares it.
         */
        public static void openAppSettings(Activity activity, @NonNull String packageName) {
            startActivityLogged(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
        }

        /**
         * Same log-then-null-check pattern as the outer wrappers, typed for Activity.
         */
        public static void startActivityLogged(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Runs ViewPropertyAnimator effects on views; the scale pulses call themselves again from the
     * end listener and keep their grow scale in the view's tag.
     */
    public static class ViewAnimator {

        /**
         * Fades in from 0.3 rather than from 0, so the view stays partly visible from the first
         * frame, over 500 ms with no delay.
         */
        public static void fadeIn(View view) {
            view.setAlpha(0.3f);
            view.animate()
                    .setStartDelay(0)
                    .setDuration(500)
                    .alpha(1)
                    .start();
        }

        /**
         * The running animation is cancelled first so it cannot keep changing the scale after the
         * reset to 1.0.
         */
        public static void resetScale(View view) {
            view.animate().cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }

        /**
         * Pulses a view between scale and 1.0 by calling itself again from the end listener. The
         * tag must be unset or a Float, since the listener casts it. Example with 1.1, offset 2000
         * and finite false: wait 2 s, grow linearly to 1.1 in 250 ms, store 1.1 in the tag, bounce
         * back to 1.0 at once, then grow to the tag's 1.1 again after 2 s, repeating. With finite
         * true it stops after returning to 1.0.
         */
        public static void animateScale(View view, float scale, long offset, Boolean finite) {
            BaseInterpolator interpolator = new LinearInterpolator();
            long start = offset;
            // Growing uses a linear interpolator after the offset delay; returning to 1.0 bounces
            // and starts at once.
            if (scale == 1.0f) {
                interpolator = new BounceInterpolator();
                start = 0;
            }
            // No start() call is needed; ViewPropertyAnimator starts on its own on the next frame
            // once properties are set.
            view.animate()
                    .scaleX(scale).scaleY(scale)
                    .setInterpolator(interpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // The first finished step stores its scale in the tag, and infinite
                            // mode then reads it back as the size to grow to after each return to
                            // 1.0.
                            if (view.getTag() == null) {
                                view.setTag(scale);
                            }
                            float tagScale = (float) view.getTag();
                            float nextScale;
                            // Finite mode runs one out-and-back pair: any scale other than 1.0 is
                            // followed by 1.0, and ending at 1.0 stops the chain.
                            if (finite) {
                                if (scale == 1.0f) {
                                    return;
                                }
                                nextScale = 1.0f;
                            } else {
                                nextScale = (scale == 1.0f) ? tagScale : 1.0f;
                            }
                            animateScale(view, nextScale, offset, finite);
                        }
                    })
                    .setDuration(250)
                    .setStartDelay(start);
        }

        /**
         * Pulses views one after another. Each view grows to scale, bounces back to 1.0 while its
         * text moves on to the next string from its array, and then the next view, wrapping to the
         * first, takes its turn. The grow scale passes from step to step through each view's tag.
         */
        public static void cycleText(List<View> views, List<String[]> stringsList, int index, float scale, long offset) {
            try {
                if (views == null || views.isEmpty()) {
                    return;
                }
                // The index only advances on a return-to-1.0 step, so a view's grow and shrink
                // steps share an index: with 3 views, index 2 at scale 1.0 gives 3, which wraps to
                // 0.
                int nextIndex = (scale == 1.0f) ? index + 1 : index;
                nextIndex = nextIndex >= views.size() ? 0 : nextIndex;
                int finalIndex = nextIndex;
                // index must be a valid position in views; an out-of-range index throws here and
                // the catch below ends the cycle.
                View viewToAnim = views.get(index);
                BaseInterpolator interpolator = new LinearInterpolator();
                long start = offset;
                // Same timing as animateScale: the grow step waits for offset, the return step
                // bounces with no delay.
                if (scale == 1.0f) {
                    interpolator = new BounceInterpolator();
                    start = 0;
                }
                viewToAnim.animate()
                        .scaleX(scale).scaleY(scale)
                        .setInterpolator(interpolator)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                // Each view's tag is set at its first finished step; because the
                                // next view is started with the previous tag's value, every view
                                // ends up grown to the first call's scale.
                                if (viewToAnim.getTag() == null) {
                                    viewToAnim.setTag(scale);
                                }
                                float tagScale = (float) viewToAnim.getTag();
                                float nextScale = tagScale;
                                // Text changes only at the end of a return to 1.0; after a grow
                                // step the listener simply sends the same view back toward 1.0.
                                if (scale == 1.0f) {
                                    String[] strings = null;
                                    if (stringsList != null) {
                                        // The strings array for this view is used only when the
                                        // list has an entry at index; otherwise the text stays as
                                        // it is.
                                        if (stringsList.size() >= index + 1) {
                                            strings = stringsList.get(index);
                                        }
                                    }
                                    String finalString = null;
                                    if (strings != null) {
                                        String updateViewText = "";
                                        // Reading the text tries three casts in turn, each failed
                                        // cast falling through to the next; if every cast fails
                                        // the current text counts as "".
                                        try {
                                            TextView textView = (TextView) viewToAnim;
                                            updateViewText = textView.getText().toString();
                                        } catch (Exception e1) {
                                            try {
                                                Button button = (Button) viewToAnim;
                                                updateViewText = button.getText().toString();
                                            } catch (Exception e2) {
                                                try {
                                                    ButtonOptimizer buttonRounded = (ButtonOptimizer) viewToAnim;
                                                    updateViewText = buttonRounded.getText().toString();
                                                } catch (Exception e3) {
                                                    updateViewText = "";
                                                }
                                            }
                                        }

                                        // pick the string after the one currently shown, wrapping around
                                        for (int i = 0; i < strings.length; i++) {
                                            finalString = strings[i];
                                            if (!finalString.equals(updateViewText)) {
                                                continue;
                                            }
                                            // Picks the entry after the match and wraps at the
                                            // end: with {"A","B","C"}, "B" becomes "C" and "C"
                                            // becomes "A". When no entry matches, the loop ends
                                            // with finalString set to the last entry, "C".
                                            if (i < strings.length - 1) {
                                                finalString = strings[i + 1];
                                            } else {
                                                finalString = strings[0];
                                            }
                                            break;
                                        }
                                        // Writing the new text uses the same cast order, and it
                                        // does nothing if every cast fails.
                                        try {
                                            TextView textView = (TextView) viewToAnim;
                                            textView.setText(finalString);
                                        } catch (Exception e1) {
                                            try {
                                                Button button = (Button) viewToAnim;
                                                button.setText(finalString);
                                            } catch (Exception e2) {
                                                try {
                                                    ButtonOptimizer buttonRounded = (ButtonOptimizer) viewToAnim;
                                                    buttonRounded.setText(finalString);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    nextScale = 1.0f;
                                }
                                // Hands the next step the wrapped index and the scale chosen
                                // above, so the cycle continues until an exception stops it.
                                cycleText(views, stringsList, finalIndex, nextScale, offset);
                            }
                        })
                        .setDuration(250)
                        .setStartDelay(start);
            } catch (Exception ex) {
                // Any exception thrown while setting up a step is swallowed here, which ends the
                // cycle quietly.
                ex.toString();
            }
        }

    }

    /**
     * Builds and shows the app's dialogs. Most of them go through createDialog, call show, and
     * then post the view binding so it runs on the UI thread after showing.
     */
    public static class DialogHelper {

        /**
         * Shows view in a bottom sheet that opens fully expanded and closes itself as soon as it
         * collapses or hides.
         */
        public static BottomSheetDialog showBottomSheetDialog(View view) {
            BottomSheetDialog dialog = new BottomSheetDialog(view.getContext());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(view);
            // setContentView places view inside the sheet container, so its parent is the view
            // carrying the BottomSheetBehavior. This line must therefore come after
            // setContentView.
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // collapsing or hiding the sheet closes the dialog
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Because collapsing cancels the dialog, dragging the sheet down to its
                        // peek height closes it entirely instead of leaving it half open.
                        dialog.cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            dialog.show();
            return dialog;
        }

        /**
         * Returns null for a null context or a finishing activity, so every caller must check for
         * null. A style of 0 or less uses the context's default dialog theme. If the constructor
         * throws, null is returned; a later failure returns the dialog partly configured.
         */
        public static Dialog createDialog(Context context, int style, View contentView, Boolean cancelable) {
            Dialog dialog = null;
            if (context == null) {
                // do not create dialog if context unavailable
                return null;
            }
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    // do not create any dialog if activity is finishing
                    return null;
                }
            }
            try {
                if (style > 0) {
                    dialog = new Dialog(context, style);
                } else {
                    dialog = new Dialog(context);
                }
                dialog.setCancelable(cancelable);
                // Window features have to be requested before any content is set, which is why
                // this comes ahead of setContentView below.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                // The transparent background and full-window match_parent size leave all visible
                // styling to the content view's own layout.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
                if (contentView != null) {
                    window.setContentView(contentView);
                }
            } catch (Exception ex) {
                ex.toString();
            }
            return dialog;
        }

        /**
         * Builds, but does not show, a centred indeterminate spinner with a transparent
         * background. It cannot be cancelled, so only the caller's dismiss() closes it.
         */
        public static Dialog createProgressDialog(Activity context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = dialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(linearParams);
            layout.setGravity(Gravity.CENTER);

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminateTintList(ContextCompat.getColorStateList(context, R.color.colorAccent));
            int progressSize = context.getResources().getDimensionPixelSize(R.dimen.progress_size);
            LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(progressSize, progressSize);
            progressBar.setLayoutParams(progressParam);
            layout.addView(progressBar);

            window.setContentView(layout);
            // With cancelable false, the back button and outside taps do not close the spinner.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Shows a full-window themed dialog whose toolbar closes it and whose WebView loads link;
         * nothing is shown if createDialog refuses.
         */
        public static void showAboutDialog(Activity activity, @StringRes int titleResourceId, String link) {
            int layout = R.layout.layout_about_us; // dialog
            int theme = R.style.SplashActivity;
            View view = LayoutInflater.from(activity).inflate(layout, null);
            Dialog dialog = AppUtils.DialogHelper.createDialog(activity, theme, view, true);
            if (dialog == null) {
                return;
            }
            dialog.show();
            // Binding is posted so it runs after show() has attached the inflated layout to the
            // dialog window.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Toolbar toolbar = view.findViewById(R.id.toolbar);
                    // A title id of 0 or less keeps whatever title the layout defines.
                    if (titleResourceId > 0) {
                        toolbar.setTitle(titleResourceId);
                    }
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    WebView myWebView = (WebView) view.findViewById(R.id.webview);
                    myWebView.getSettings().setDefaultTextEncodingName("utf-8");
                    myWebView.getSettings().setBuiltInZoomControls(true);
                    myWebView.getSettings().setDisplayZoomControls(false);
                    // Overview mode with a wide viewport zooms the page out to fit the dialog's
                    // width; pinch zoom stays on while the zoom buttons are hidden.
                    myWebView.getSettings().setLoadWithOverviewMode(true);
                    myWebView.getSettings().setUseWideViewPort(true);
                    myWebView.setBackgroundColor(Color.TRANSPARENT);
                    myWebView.loadUrl(link);
                }
            });
        }

        /**
         * Shows a dialog that cannot be cancelled and returns it, or returns null when
         * createDialog refuses; DialogBinder fills in the detail text and the dismiss handler.
         */
        public static Dialog showActionSuccessDialog(Activity activity, String detail, View.OnClickListener onDismiss) {
            int layout = R.layout.layout_dialog_action_success;
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(layout, null);
            int theme = R.style.AppTheme;
            Dialog dialog = AppUtils.DialogHelper.createDialog(activity, theme, dialogView, false);
            if (dialog == null) {
                return null;
            }
            dialog.show();
            dialogView.post(new DialogBinder(dialogView, detail, onDismiss));
            return dialog;
        }

        /**
         * Confirmation dialog: OK closes it and then runs onOk, Cancel only closes it.
         */
        public static void showDeleteWarningDialog(Activity activity, @NonNull View.OnClickListener onOk) {
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.layout_dialog_deleting_file_warning, null);
            final Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, true);
            if (dialog == null) {
                return;
            }
            dialog.show();
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    dialogView.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is cancelled before onOk runs, so the callback can open
                            // new UI without this dialog still on top.
                            dialog.cancel();
                            onOk.onClick(view);
                        }
                    });
                    dialogView.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }
            });
        }

        /**
         * Asks whether to stop or keep going. The callback receives which = 0 for interrupt and 1
         * for continue.
         */
        public static Dialog showInterruptDialog(Activity activity, DialogInterface.OnClickListener onResume) {
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.layout_dialog_interrupt_scanning, null);
            final Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, true);
            if (dialog == null) {
                return null;
            }
            dialog.show();
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    dialogView.findViewById(R.id.bt_INTERRUPT).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no callback, interrupt finishes the activity. This button does
                            // not cancel the dialog itself, so a callback that handles 0 has to
                            // close it.
                            if (onResume != null) {
                                onResume.onClick(dialog, 0);
                            } else {
                                activity.finish();
                            }
                        }
                    });
                    dialogView.findViewById(R.id.bt_CONTINUE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Continue always closes the dialog first and then notifies the
                            // callback, if there is one, with 1.
                            dialog.cancel();
                            if (onResume != null) {
                                onResume.onClick(dialog, 1);
                            }
                        }
                    });
                }
            });
            return dialog;
        }

        /**
         * Returns true once the rating dialog has been shown, and false when the activity is
         * finishing or no dialog could be created.
         */
        public static Boolean showRateDialog(MainActivity2 activity) {
            activity.isFinishing();
            if (activity.isFinishing()) {
                return false;
            }
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.layout_dialog_rate_us, null);
            final Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, true);
            if (dialog == null) {
                return false;
            }
            dialog.show();
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    final ImageButton close = dialogView.findViewById(R.id.bt_CANCEL);
                    final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
                    final Button actionButton = dialogView.findViewById(R.id.bt_SEND_RATE);
                    // The send button stays hidden until the user picks at least one star.
                    actionButton.setVisibility(View.INVISIBLE);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // Ratings snap to whole stars. Setting the rounded value again does
                            // not loop, because rounding an already whole value gives the same
                            // rating.
                            int roundedRating = java.lang.Math.round(rating);
                            ratingBar.setRating(roundedRating);
                            if (roundedRating > 0) {
                                actionButton.setVisibility(View.VISIBLE);
                                if (roundedRating < 4.5f) {
                                    actionButton.setText(R.string.send);
                                } else {
                                    actionButton.setText(R.string.send);
                                }
                            } else {
                                actionButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The rated flag is saved before the dialog closes and before any
                            // intent is sent, so the prompt counts as answered even if the user
                            // backs out of the email or store screen.
                            activity.appState.rated = true;
                            activity.appState.save(activity);
                            dialog.cancel();
                            float rating = ratingBar.getRating();
                            // Since ratings are whole stars, 1 to 4 lead to a feedback email and
                            // only 5 leads to the store page.
                            if (rating < 4.5f) {
                                Context context = activity;
                                String title = context.getString(R.string.problems_application);
                                String text = activity.getString(R.string.user_about_application);
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setType("message/rfc822");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, text);
                                if (title != null)
                                    emailIntent = Intent.createChooser(emailIntent, title);
                                // The chooser is launched only when something can resolve it, so a
                                // device with no matching app simply does nothing.
                                if (emailIntent.resolveActivity(context.getPackageManager()) != null)
                                    startActivityLogged(context, emailIntent);
                            } else {
                                // Five stars open this app's own store page through openPlayStore.
                                Context context = activity;
                                openPlayStore(context, context.getPackageName());
                            }
                        }
                    });
                }
            });
            return true;
        }

        /**
         * Explains why storage access is needed and, on OK, sends the user to the right permission
         * flow for the Android version. The dialog cannot be cancelled, so only its two buttons
         * close it.
         */
        public static void showStoragePermissionDialog(Activity activity, int message) {
            LayoutInflater inflater = activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.layout_dialog_permission_to_storage, null);
            final Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, false);
            if (dialog == null) {
                return;
            }
            dialog.show();
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    // A message of 0 keeps the text from the layout; any other value is used as a
                    // string resource id.
                    if (message != 0) {
                        TextView messageView = dialogView.findViewById(R.id.message);
                        messageView.setText(message);
                    }
                    dialogView.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // From Android R onward broad file access is granted on a settings
                            // screen rather than by a runtime prompt, so the result comes back to
                            // onActivityResult with request code 444.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
                                    startActivityForResultLogged(activity, intent, 444);
                                } catch (Exception e) {
                                    // If no activity handles the per-app screen, the general
                                    // all-files-access settings list is opened instead, with the
                                    // same request code.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivityForResultLogged(activity, intent, 444);
                                }
                            } else {
                                // Before R the runtime storage permissions are requested directly,
                                // and the answer arrives in onRequestPermissionsResult with code
                                // 444.
                                ActivityCompat.requestPermissions(activity, FileOps.storagePermissions, 444);
                            }
                        }
                    });
                    // Cancel just closes the dialog; no permission flow is started.
                    dialogView.findViewById(R.id.bt_CANCEL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }
            });
        }
    }
}
