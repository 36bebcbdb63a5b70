/*
 * Main screen of the app: it hosts a toolbar, a side drawer and a bottom navigation bar over a
 * NavController, and wires each drawer and bottom item to a screen, dialog or destination.
 * onCreate runs in a fixed order: a throttled background ads-user request, dynamic launcher
 * shortcuts, the foreground service, view setup, an optional update dialog that can end onCreate
 * early, routing by the launch action, and finally a widget offer. onResume redirects to the
 * first-scan screen while a setup step is pending, otherwise refreshes the premium, permissions
 * and widgets menu items from shared app state. Back presses may be intercepted by an exit dialog
 * listing pending operations.
 */
package com.beltalor.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.beltalor.R;
import com.beltalor.aboutus.ActivityAboutUs;
import com.beltalor.add_widget.ActivityInstallAppWidget;
import com.beltalor.add_widget.MyWidgetProvider;
import com.beltalor.base.App;
import com.beltalor.do_optimization.billing.ActivityPurchase;
import com.beltalor.first_scan.ActivityFirstScan;
import com.beltalor.service.ForegroundServiceV2;
import com.beltalor.service.MyNotificationListenerService;
import com.beltalor.settings.ActivityNotificationChargingOptimization;
import com.beltalor.settings.ActivityNotificationReminder;
import com.beltalor.settings.ActivityPermissionsSettings;
import com.safedk.android.utils.Logger;

import app.dialog.DialogShowListener;
import app.dialog.ExitDialogSetup;
import app.dialog.NoOpCancelListener;
import app.dialog.UpdateDialogSetup;

import app.data.ViewerSettings;

import app.ads.AdsUserFetcher;
import app.ads.FileOps;
import app.ads.PlayStoreCheck;
import app.ads.RemoteConfigLoader;
import app.ads.AppUtils;

import app.ui.MainActivity2;

import widget.WidgetDialogCancelListener;
import widget.WidgetDialogRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the activity, appState and action fields and the setupToolbar, getNavController and launch
 * helpers inherited from MainActivity2, so those must be ready once super.onCreate returns.
 */
public class MainActivity extends MainActivity2 {

    /**
     * Assigned in onCreate; launch actions select its second item to switch destination
     * programmatically.
     */
    public BottomNavigationView bottomNav;
    /**
     * Opened from the toolbar navigation icon; it must be non-null before the user can tap that
     * icon.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * premiumItem stays null until onCreateOptionsMenu has run, which is why onResume checks it
     * before use; the other two come from the drawer menu in onCreate.
     */
    public MenuItem premiumItem, permissionsItem, widgetsItem;
    /**
     * Target of every bottom-navigation selection; fetched before the bottom listener is installed
     * so the listener never sees null.
     */
    public NavController navController;
    /**
     * Also used by showTitle, so showTitle must not be called before onCreate assigns it.
     */
    public Toolbar toolbar;

    /**OnBackPressed offers pending actions in an exit dialog*/
    @Override
    public final void onBackPressed() {
        // The exit dialog is only considered for non-premium users whose installSource is exactly
        // 0; any other value, including the unknown -1, skips straight to the normal back
        // behaviour.
        final Boolean askRate = !activity.appState.premium && activity.appState.installSource == 0;
        // 1_800_000 ms is 30 minutes: if the last dialog was at 12:00, a back press at 12:20 exits
        // normally while one at 12:31 may show the dialog.
        if (askRate && System.currentTimeMillis() - appState.lastDialogTime >= 1_800_000) {
            // Collected in a fixed order (threat, boost, battery, trash) that ExitDialogSetup
            // receives as is.
            ArrayList<String> operationIds = new ArrayList<>();
            if (appState.securityState.hasThreats())
                operationIds.add("ACTION_THREAT");
            if (appState.ramState.needsBoost())
                operationIds.add("ACTION_SCAN_BOOST");
            if (appState.powerManagerState.needsOptimization(activity))
                operationIds.add("ACTION_BATTERY");
            if (appState.trashStamps.hasTrash())
                operationIds.add("ACTION_SCAN_TRASH");
            // With nothing pending the method falls through to the default back handling.
            if (operationIds.isEmpty()) {
                //do nothing, continue exit
            } else {
                final View view = View.inflate(activity, R.layout.layout_dialog_exit_v2, null);
                Dialog dialog = AppUtils.DialogHelper.createDialog(
                        activity, 0,
                            view,
                            true);
                dialog.setOnCancelListener(new NoOpCancelListener());
                dialog.setOnShowListener(new DialogShowListener(this));
                // Setup is posted to the view's queue so it runs after the inflated layout is
                // attached by show.
                view.post(new ExitDialogSetup(
                        this,
                        view,
                        operationIds,
                        dialog));
                dialog.show();
                // Returning here consumes the back press; the activity stays open while the dialog
                // is visible.
                return;
            }
        }
        super.onBackPressed();
    }

    /**OnCreate*/
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            Context ctx = activity;
            SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), MODE_PRIVATE);
            // Once the stored flag is true, no further ads-user requests are made from this
            // screen.
            boolean adsUserFlag = prefs.getBoolean("KEY_ADS_USER_ADS_USER", false);
            if (!adsUserFlag) {
                int requestCount = prefs.getInt("KEY_ADS_USER_REQUEST_COUNT", 0);
                // At most two requests are attempted in total; requestCount is passed to the
                // fetcher, which is expected to persist the incremented count.
                if (requestCount < 2) {
                    long lastRequestTime = prefs.getLong("KEY_ADS_USER_REQUEST_TIME", 0L);
                    long currentTime = System.currentTimeMillis();
                    // 900000 ms is 15 minutes: a recreation 10 minutes after the last request is
                    // skipped, one 16 minutes later fires again.
                    if (currentTime - lastRequestTime >= 900000L) {
                        // The timestamp is saved before the thread starts, so a quick second
                        // onCreate inside the window does not launch a parallel request.
                        prefs.edit().putLong("KEY_ADS_USER_REQUEST_TIME", currentTime).apply();
                        App.hasStoredUserId(ctx);
                        new Thread(new AdsUserFetcher(ctx, prefs, requestCount)).start();
                    }
                }
            }
        }
        // Add dynamic shortcuts
        try {
            // ShortcutManager exists only from API 25, so older devices get no shortcuts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // One Intent instance is reused; only its action is changed before each builder
                // call, with NEW_TASK|CLEAR_TOP bringing this activity to the top.
                Intent shortcutIntent = new Intent();
                shortcutIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                shortcutIntent.setClass(this, MainActivity.class);
                shortcutIntent.setAction("ACTION_DUPLICATE_IMAGES");
                ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "1")
                        .setIcon(Icon.createWithResource(this, R.drawable.shortcut_duplicate_photo))
                        .setLongLabel(this.getText(R.string.duplicate_photo))
                        .setShortLabel(this.getText(R.string.duplicate_photo))
                        .setIntent(shortcutIntent)
                        .build();
                shortcutIntent.setAction("ACTION_BIG_FILES");
                ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "2")
                        .setIcon(Icon.createWithResource(this, R.drawable.shortcut_big_files))
                        .setLongLabel(this.getText(R.string.big_files))
                        .setShortLabel(this.getText(R.string.big_files))
                        .setIntent(shortcutIntent)
                        .build();
                shortcutIntent.setAction("ACTION_UNUSED_APPS");
                ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "3")
                        .setIcon(Icon.createWithResource(this, R.drawable.shortcut_unused_apps))
                        .setLongLabel(this.getText(R.string.unused_apps))
                        .setShortLabel(this.getText(R.string.unused_apps))
                        .setIntent(shortcutIntent)
                        .build();
                shortcutIntent.setAction("ACTION_BATTERY");
                ShortcutInfo shortcut4 = new ShortcutInfo.Builder(this, "4")
                        .setIcon(Icon.createWithResource(this, R.drawable.shortcut_battery))
                        .setLongLabel(this.getText(R.string.shortcut_item_battery))
                        .setShortLabel(this.getText(R.string.shortcut_item_battery))
                        .setIntent(shortcutIntent)
                        .build();
                // setDynamicShortcuts replaces the whole dynamic set, so the four ids stay stable
                // across launches rather than piling up.
                List<ShortcutInfo> shortcuts = Arrays.asList(
                        shortcut1,
                        shortcut2,
                        shortcut3,
                        shortcut4
                );
                // Any failure while publishing, or while building the shortcuts in the outer try,
                // is caught and ignored so onCreate continues.
                try {
                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    shortcutManager.setDynamicShortcuts(shortcuts);
                } catch (Exception e) {
                    e.toString();
                }
            }
        } catch (Exception ex) {
        }
        // Started with a null action on every creation of this activity.
        ForegroundServiceV2.startServiceWithAction(activity, null);

        // Forces the light theme regardless of system setting before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_main);
        // Broadcast so any receiver registered for this action can react once the main layout is
        // set.
        sendBroadcast(new Intent("SplashActivityFinish"));
        toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the cast because activity is an inherited field, not necessarily this
                // instance.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // Fetched before the bottom listener below, which navigates through this field.
        navController = getNavController();
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.nv);
        ((TextView) (navigationView.getMenu().findItem(R.id.item1).getActionView())).setText(R.string.notification_reminder);
        ((TextView) (navigationView.getMenu().findItem(R.id.item2).getActionView())).setText(R.string.charging_optimize);
        ((TextView) (navigationView.getMenu().findItem(R.id.item3).getActionView())).setText(R.string.rate_us);
        ((TextView) (navigationView.getMenu().findItem(R.id.item6).getActionView())).setText(R.string.about_us);

        // Kept as fields because onResume later toggles the alert icon on the permissions item and
        // the visibility of the widgets item.
        permissionsItem = navigationView.getMenu().findItem(R.id.item4);
        ((TextView) (permissionsItem.getActionView())).setText(R.string.permissions);
        widgetsItem = navigationView.getMenu().findItem(R.id.item5);
        ((TextView) (widgetsItem.getActionView())).setText(R.string.widgets);
        ((TextView) (widgetsItem.getActionView())).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_drawer_item_alert, 0);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item1: {
                        MainActivity2.launch(activity, ActivityNotificationReminder.class, null, null);
                        break;
                    }
                    case R.id.item2: {
                        MainActivity2.launch(activity, ActivityNotificationChargingOptimization.class, null, null);
                        break;
                    }
                    case R.id.item3: {
                        AppUtils.DialogHelper.showRateDialog(activity);
                        break;
                    }
                    case R.id.item4: {
                        MainActivity2.launch(activity, ActivityPermissionsSettings.class, null, null);
                        break;
                    }
                    case R.id.item5: {
                        MainActivity2.launch(activity, ActivityInstallAppWidget.class, null, null);
                        break;
                    }
                    case R.id.item6: {
                        MainActivity2.launch(activity, ActivityAboutUs.class, null, null);
                        break;
                    }
                }
                // Returning false tells NavigationView not to mark the tapped entry as selected,
                // since every entry opens another screen or dialog.
                return false;
            }
        });
        bottomNav = findViewById(R.id.btv);
        // Also invoked when setSelectedItemId is called, which is how launch actions below reach
        // FragmentFunctions.
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.frag1: {
                        navController.navigate(R.id.FragmentOptimizer);
                        break;
                    }
                    case R.id.frag2: {
                        navController.navigate(R.id.FragmentFunctions);
                        showTitle(R.string.additional_functions);
                        break;
                    }
                    case R.id.frag3: {
                        navController.navigate(R.id.FragmentSettings);
                        showTitle(R.string.settings);
                        break;
                    }
                }
                // Returning true lets the bar highlight the chosen tab; only frag2 and frag3
                // change the toolbar title here.
                return true;
            }
        });

        {
            String fontName = appState.settings.fontName;
            // A non-null, non-empty fontName forces minSdkVersion to 1_000_000 and
            // rememberPosition on; rememberPosition then forces compressed on.
            if (fontName != null && !fontName.isEmpty()) {
                appState.settings.minSdkVersion = 1_000_000;
                appState.settings.rememberPosition = true;
            }
        }
        if (appState.settings.rememberPosition) {
            appState.settings.compressed = true;
        }
        appState.settings.isSdkTooOld(activity);
        Boolean updating = false;
        if (appState.settings.isSdkTooOld(activity)) {
            if (appState.settings.compressed) {
                // The update dialog needs isSdkTooOld and compressed, plus either no launch action
                // or rememberPosition set.
                if (action == null || appState.settings.rememberPosition) {
                    View view = getLayoutInflater().inflate(R.layout.layout_dialog_update_app, null);
                    Dialog dialog = AppUtils.DialogHelper.createDialog(
                            activity,0,view, false);
                    // createDialog may return null here; in that case no dialog is shown and
                    // updating stays false.
                    if (dialog != null) {
                        dialog.show();
                        view.post(new UpdateDialogSetup(
                                this,
                                view,
                                dialog
                        ));
                        // Only when rememberPosition is set does the dialog block the rest of
                        // onCreate.
                        updating = appState.settings.rememberPosition;
                    }
                }
            }
        }
        if (updating) {
            // Clearing the inherited action before returning skips action routing and the widget
            // offer for this creation.
            action = null;
            return;
        }
        {
            // Local copy shadows the field so the switch below works on a fixed value even if the
            // field changes later.
            final String action = this.action;
            // A null action or ACTION_MAIN skips the remote config fetch, the install check and
            // the tab routing.
            if (action != null && !action.equals(Intent.ACTION_MAIN)) {
                RemoteConfigLoader.fetch(new RemoteConfigLoader.ConfigCallback() {
                    @Override
                    public void onConfig(ViewerSettings viewerSettings) {
                        // The fetched settings replace appState.settings wholesale whenever the
                        // callback fires, possibly after onCreate has finished.
                        appState.settings = viewerSettings;
                    }
                });
                // -1 marks an unknown install source; the result is stored and saved so later
                // launches skip this check.
                if (activity.appState.installSource == -1) {
                    PlayStoreCheck.checkInstalledFromPlay(findViewById(R.id.viewRoot), new PlayStoreCheck.InstallerCallback() {
                        @Override
                        public void onResult(int installStatus) {
                            activity.appState.installSource = installStatus;
                            activity.appState.save(activity);
                        }
                    });
                }
                // Example: a launcher shortcut with ACTION_BIG_FILES selects frag2, which opens
                // FragmentFunctions via the bottom listener; ACTION_BATTERY matches no case and
                // leaves the start tab.
                switch (action) {
                    case "ACTION_BATTERY_DIAGNOSTICS":
                    case "ACTION_APP_WIDGET_STORAGE":
                    case "ACTION_CLEANING_NOTIFICATIONS":
                    case "ACTION_UNUSED_APPS":
                    case "ACTION_BIG_FILES":
                    case "ACTION_APPS_MANAGER":
                    case "ACTION_DUPLICATE_IMAGES":
                        bottomNav.setSelectedItemId(R.id.frag2);
                        break;
                    default:
                        break;
                }
            }
        }
        {
            Context ctx = activity;
            final SharedPreferences preferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            // The offer repeats on each creation until KEY_DO_NOT_OFFER_WIDGET is set or a widget
            // is installed.
            if (!Boolean.valueOf(preferences.getBoolean("KEY_DO_NOT_OFFER_WIDGET", false))) {
                if (!MyWidgetProvider.isWidgetInstalled(activity)) {
                    // Local variable shadows the inherited activity field; it is the same context
                    // cast to Activity.
                    Activity activity = (Activity) ctx;
                    final View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_dialog_app_widget_provider, null);
                    Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, false);
                    dialog.setOnCancelListener(new WidgetDialogCancelListener(activity));
                    // Setup is posted so it runs once the dialog content is laid out.
                    dialogView.post(new WidgetDialogRunnable(dialogView, dialog, activity));
                    dialog.show();
                }
            }
        }
    }

    /**OnCreateOptionsMenu*/
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.premiumItem = menu.findItem(R.id.item_premium);
        // Hidden when autoRotate is off or the user is premium; onResume repeats the check because
        // state can change while the activity is paused.
        if (!appState.settings.autoRotate || appState.premium) {
            premiumItem.setVisible(false);
        }
        return true;
    }

    /**OnDestroy*/
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the release happens once the base teardown has run.
        ActivityResources.ResourceReleaser.release();
    }

    /**OnOptionsItemSelected*/
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_premium) {
            MainActivity2.launch(activity, ActivityPurchase.class, null, null);
        }
        // Every item is reported as handled, including ones other than the premium entry.
        return true;
    }

    /**OnResume*/
    @Override
    public final void onResume() {
        super.onResume();
        // Any step value of 0 or more means setup is unfinished, so the first-scan screen is
        // opened and the menu refresh below is skipped.
        if (activity.appState.step >= 0) {
            Intent intent = new Intent(activity, ActivityFirstScan.class);
            startActivityWithLog(this, intent, new Bundle());
            return;
        }
        if (premiumItem != null) {
            if (!appState.settings.autoRotate || appState.premium) {
                premiumItem.setVisible(false);
            }
        }
        if (permissionsItem != null) {
            // The alert icon is cleared only when both storage permission and the notification
            // listener are granted; losing either restores it.
            if (FileOps.hasStoragePermission(activity) && MyNotificationListenerService.isListenerEnabled(activity)) {
                ((TextView) (permissionsItem.getActionView())).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                ((TextView) (permissionsItem.getActionView())).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_drawer_item_alert, 0);
            }
        }
        if (widgetsItem != null) {
            // Hidden as soon as a widget is installed and shown again if it is removed.
            widgetsItem.setVisible(!MyWidgetProvider.isWidgetInstalled(activity));
        }
    }

    /** Starts an activity after logging the call through SafeDK; a null intent is ignored. */
    public static void startActivityWithLog(Context context, Intent intent, Bundle options) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent, options);
    }

    public final void showTitle(int resId) {
        // Takes a string resource id; called from the bottom navigation listener after navigating.
        this.toolbar.setTitle(resId);
    }
}
