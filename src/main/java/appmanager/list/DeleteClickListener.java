/*
 * Handles taps on a whole row. AppUtils.SettingsHelper.openAppSettings runs for the row's package
 * only when the activity's showUsageAccessPrompt returns false; when it returns true, nothing else
 * happens.
 */
package appmanager.list;

import android.view.View;

import app.ads.AppUtils;

public final class DeleteClickListener implements View.OnClickListener {
    public final AppsAdapter.AppViewHolder holder;
    public final AppInfo app;

    @Override
    public final void onClick(View v) {
        if (!this.holder.adapter.activity.showUsageAccessPrompt()) {
            AppUtils.SettingsHelper.openAppSettings(this.holder.adapter.activity, this.app.packageName);
        }
    }

    public DeleteClickListener(AppsAdapter.AppViewHolder appViewHolder, AppInfo appInfo) {
        this.holder = appViewHolder;
        this.app = appInfo;
    }
}
