/*
 * Builds the tools menu. Thirteen item views each get a FunctionClickListener, the three app-media
 * cleaning items are hidden when none of their storage folders exist, and onClick turns a view id
 * into an activity launch. Items that need storage or notification-listener access first show a
 * permission dialog and record the view in pendingClickView, and onResume replays that view's
 * click once when the fragment comes back. A host action, such as one from the storage widget,
 * becomes the same kind of pending click during onViewCreated and is then cleared. Six items start
 * ActivityFunctions with one of the four actions its onCreate dispatches on.
 */
package com.beltalor.functions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AppUtils.DialogHelper;
import app.ads.FileOps;
import app.media.ui.FunctionClickListener;
import app.media.ui.NotificationAccessDialog;
import storage.StoragePaths;
import app.ui.AppState;
import app.ui.ContainerFragment;

import com.beltalor.R;
import com.beltalor.functions.app_manager.ActivityAppsManager;
import com.beltalor.functions.battery_diagnostics.ActivityBatteryInfo;
import com.beltalor.functions.browser.ActivityBrowser;
import com.beltalor.functions.duplicate_photo.ActivityDuplicatePhoto;
import com.beltalor.functions.empty_folders.ActivityEmptyFolders;
import com.beltalor.functions.game_booster.ActivityGameBooster;
import com.beltalor.functions.unused_apps.ActivityLannoNex;
import com.beltalor.service.MyNotificationListenerService;

import java.io.File;

/**
 * host, inherited from ContainerFragment, serves as the Context for intents and dialogs and
 * carries the action and AppState read in onViewCreated.
 */
public class FragmentFunctions extends ContainerFragment implements View.OnClickListener {

    /**
     * Item views are found in onViewCreated and kept as fields so the click switch and the
     * pending-click mapping can refer to them.
     */
    public View duplicatePhotoItem;
    public View emptyFoldersItem;
    public View bigFilesItem;
    public View whatsappClearingItem;
    public View telegramClearingItem;
    public View viberClearingItem;
    public View appsManagerItem;
    public View clearNotificationsItem;
    public View lannoNexItem;
    public View cpuTestItem;
    public View zalmeNiaItem;
    public View secretBrowserItem;
    public View batteryDiagnosticsItem;

    /**
     * View whose click is replayed in onResume. It is set when a permission dialog is shown or a
     * host action is mapped, and cleared by most branches that start a tool.
     */
    public View pendingClickView;

    public FragmentFunctions() {
        super(R.layout.fragment_functions);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        duplicatePhotoItem = view.findViewById(R.id.item_DIPLICATE_PHOTO);
        emptyFoldersItem = view.findViewById(R.id.item_EMPTY_FOLDERS);
        bigFilesItem = view.findViewById(R.id.item_BIG_FILES);
        appsManagerItem = view.findViewById(R.id.item_APPS_MANAGER);
        clearNotificationsItem = view.findViewById(R.id.item_CLEAR_NOTIFICATIONS);
        secretBrowserItem = view.findViewById(R.id.item_SECRET_BROWSER);
        cpuTestItem = view.findViewById(R.id.item_CPU_TEST);
        zalmeNiaItem = view.findViewById(R.id.item_GAME_BOOST);
        batteryDiagnosticsItem = view.findViewById(R.id.item_BATTERY_DIAGNOSTICS);
        lannoNexItem = view.findViewById(R.id.item_UNUSED_APPS);
        whatsappClearingItem = view.findViewById(R.id.item_WHATSAPP_CLEARING);
        telegramClearingItem = view.findViewById(R.id.item_TELEGRAM_CLEARING);
        viberClearingItem = view.findViewById(R.id.item_VIBER_CLEARING);
        TextView desc = view.findViewById(R.id.tv_CLEANER_DESCRIPTION);

        // Each item gets its own FunctionClickListener, built with this fragment and a distinct
        // index from 0 to 12.
        duplicatePhotoItem.setOnClickListener(new FunctionClickListener(this, 0));
        whatsappClearingItem.setOnClickListener(new FunctionClickListener(this, 1));
        telegramClearingItem.setOnClickListener(new FunctionClickListener(this, 2));
        viberClearingItem.setOnClickListener(new FunctionClickListener(this, 3));
        emptyFoldersItem.setOnClickListener(new FunctionClickListener(this, 4));
        bigFilesItem.setOnClickListener(new FunctionClickListener(this, 5));
        secretBrowserItem.setOnClickListener(new FunctionClickListener(this, 6));
        clearNotificationsItem.setOnClickListener(new FunctionClickListener(this, 7));
        appsManagerItem.setOnClickListener(new FunctionClickListener(this, 8));
        cpuTestItem.setOnClickListener(new FunctionClickListener(this, 9));
        zalmeNiaItem.setOnClickListener(new FunctionClickListener(this, 10));
        batteryDiagnosticsItem.setOnClickListener(new FunctionClickListener(this, 11));
        lannoNexItem.setOnClickListener(new FunctionClickListener(this, 12));

        // Görünürlük kontrolü
        String[][] cleanerPaths = StoragePaths.paths;
        // Each column of StoragePaths.paths belongs to one item (0, 1, 2 in the order below). Rows
        // 0 and 1 are resolved under external storage and row 2 is used as given. An item is
        // hidden only when all three candidates are missing, so one existing folder keeps it
        // visible.
        File externalDir = Environment.getExternalStorageDirectory();
        if (!new File(externalDir, cleanerPaths[0][0]).exists()
                && !new File(externalDir, cleanerPaths[1][0]).exists()
                && !new File(cleanerPaths[2][0]).exists()) {
            whatsappClearingItem.setVisibility(View.GONE);
        }
        if (!new File(externalDir, cleanerPaths[0][1]).exists()
                && !new File(externalDir, cleanerPaths[1][1]).exists()
                && !new File(cleanerPaths[2][1]).exists()) {
            telegramClearingItem.setVisibility(View.GONE);
        }
        if (!new File(externalDir, cleanerPaths[0][2]).exists()
                && !new File(externalDir, cleanerPaths[1][2]).exists()
                && !new File(cleanerPaths[2][2]).exists()) {
            viberClearingItem.setVisibility(View.GONE);
        }

        // Widget storage actionı için
        String action = host.action;
        if (action != null) {
            if (action.equals("ACTION_APP_WIDGET_STORAGE")) {
                AppState appState = host.appState;
                // Each widget launch moves the stored action one step through the list and wraps
                // at the end: APPS_MANAGER becomes BIG_FILES, UNUSED_APPS becomes APPS_MANAGER,
                // and a value not in the list stays unchanged. With no stored value, the cycle
                // starts at APPS_MANAGER.
                if (appState.widgetAction != null) {
                    String[] strings = new String[]{"ACTION_APPS_MANAGER", "ACTION_BIG_FILES", "ACTION_DUPLICATE_IMAGES", "ACTION_UNUSED_APPS"};
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(host.appState.widgetAction)) {
                            if ((i + 1) < strings.length) {
                                host.appState.widgetAction = strings[i + 1];
                                break;
                            } else {
                                host.appState.widgetAction = strings[0];
                                break;
                            }
                        }
                    }
                } else {
                    appState.widgetAction = "ACTION_APPS_MANAGER";
                }
                // host.action now holds a concrete tool action, so the switch below treats a
                // widget launch like a direct one.
                host.action = host.appState.widgetAction;
            }

            // İzin istenecek butonu belirle → kullanıcı izin penceresine basınca buraya dön
            switch (host.action) {
                case "ACTION_DUPLICATE_IMAGES":
                    pendingClickView = duplicatePhotoItem;
                    break;
                case "ACTION_CLEANING_NOTIFICATIONS":
                    pendingClickView = clearNotificationsItem;
                    break;
                case "ACTION_BATTERY_DIAGNOSTICS":
                    pendingClickView = batteryDiagnosticsItem;
                    break;
                case "ACTION_APPS_MANAGER":
                    pendingClickView = appsManagerItem;
                    break;
                case "ACTION_UNUSED_APPS":
                    pendingClickView = lannoNexItem;
                    break;
                case "ACTION_BIG_FILES":
                    pendingClickView = bigFilesItem;
                    break;
            }

            // Cleared so that a later onViewCreated, such as when this fragment's view is rebuilt,
            // does not map the same action again.
            host.action = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // callOnClick runs the listener attached to the view, which is the FunctionClickListener
        // set in onViewCreated. The field is cleared afterwards, so a recorded click replays once
        // per resume.
        if (pendingClickView != null) {
            pendingClickView.callOnClick();
            pendingClickView = null;
        }
    }

    @Override
    public final void onClick(View view) {
        // Built up front and pointing at ActivityFunctions. Only the branches that set an action
        // on it launch it; the rest build their own intents.
        Intent intent = new Intent(host, ActivityFunctions.class);
        switch (view.getId()) {
            case R.id.item_BATTERY_DIAGNOSTICS:
                // Battery diagnostics and game booster start their activities without touching
                // pendingClickView, so a click recorded earlier stays pending.
                startActivity(new Intent(host, ActivityBatteryInfo.class));
                break;
            case R.id.item_APPS_MANAGER:
                // Uygulamalar yönetici veriler için yetki gerekmiyor
                pendingClickView = null;
                startActivity(new Intent(host, ActivityAppsManager.class));
                break;
            case R.id.item_CLEAR_NOTIFICATIONS:
                // Without notification-listener access, a dialog is shown and
                // NotificationAccessDialog is queued with post, so it runs on the UI thread after
                // show() has attached the view.
                if (!MyNotificationListenerService.isListenerEnabled(host)) {
                    View dialogView = host.getLayoutInflater().inflate(R.layout.layout_dialog_permission_notification_listener, null);
                    Dialog dialog = DialogHelper.createDialog(host, 0, dialogView, false);
                    dialog.show();
                    dialogView.post(new NotificationAccessDialog(dialogView, host, dialog));
                    pendingClickView = clearNotificationsItem; // sonra geri dön
                } else {
                    pendingClickView = null;
                    // ActivityFunctions.onCreate reads this action and shows the notifications
                    // fragment.
                    intent.setAction("ACTION_CLEANING_NOTIFICATIONS");
                    startActivity(intent);
                }
                break;
            case R.id.item_UNUSED_APPS:
                // Kullanılmayan uygulamalar için yetki gerekmiyor
                startActivity(new Intent(host, ActivityLannoNex.class));
                break;
            case R.id.item_DIPLICATE_PHOTO:
                // Storage tools share one pattern. Without permission, they show the storage
                // dialog and remember the item so onResume retries it; with permission, they clear
                // the pending click and start the tool.
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = duplicatePhotoItem; // İzin verilince geri dön
                } else {
                    pendingClickView = null;
                    startActivity(new Intent(host, ActivityDuplicatePhoto.class));
                }
                break;
            case R.id.item_EMPTY_FOLDERS:
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = emptyFoldersItem; // İzin verilince geri dön
                } else {
                    pendingClickView = null;
                    startActivity(new Intent(host, ActivityEmptyFolders.class));
                }
                break;
            case R.id.item_BIG_FILES:
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = bigFilesItem; // İzin verilince geri dön
                } else {
                    pendingClickView = null;
                    // Big files runs inside ActivityFunctions, which starts the scanner for this
                    // action.
                    intent.setAction("ACTION_BIG_FILES");
                    startActivity(intent);
                }
                break;
            case R.id.item_WHATSAPP_CLEARING:
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = whatsappClearingItem; // İzin verilince geri dön
                } else {
                    pendingClickView = null;
                    // All three app-media items launch the same action and differ only in the
                    // ACTION extra, which ActivityFunctions passes as arguments to
                    // MediaCategoriesFragment.
                    intent.setAction("ACTION_CLEANING_APP_MEDIA");
                    Bundle extras = new Bundle();
                    extras.putString("ACTION", "ACTION_WHATSAPP_CLEANING");
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                break;
            case R.id.item_TELEGRAM_CLEARING:
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = telegramClearingItem;
                } else {
                    pendingClickView = null;
                    intent.setAction("ACTION_CLEANING_APP_MEDIA");
                    Bundle extras = new Bundle();
                    extras.putString("ACTION", "ACTION_TELEGRAM_CLEANING");
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                break;
            case R.id.item_VIBER_CLEARING:
                if (!FileOps.hasStoragePermission(host)) {
                    DialogHelper.showStoragePermissionDialog(host, 0);
                    pendingClickView = viberClearingItem;
                } else {
                    pendingClickView = null;
                    intent.setAction("ACTION_CLEANING_APP_MEDIA");
                    Bundle extras = new Bundle();
                    extras.putString("ACTION", "ACTION_VIBER_CLEANING");
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                break;
            case R.id.item_CPU_TEST:
                // CPU Stres Testi için yetki gerekmiyor
                pendingClickView = null;
                // No permission check here; ActivityFunctions shows the CPU stress test fragment
                // for this action.
                intent.setAction("ACTION_CPU_STRESS_TEST");
                startActivity(intent);
                break;
            case R.id.item_GAME_BOOST:
                startActivity(new Intent(host, ActivityGameBooster.class));
                break;
            case R.id.item_SECRET_BROWSER:
                pendingClickView = null;
                Intent browserIntent = new Intent(host, ActivityBrowser.class);
                // With NEW_TASK and CLEAR_TOP, activities above an existing ActivityBrowser in its
                // task are cleared rather than stacked. The launch goes through host instead of
                // the fragment.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                host.startActivity(browserIntent);
                break;

        }
    }
}
