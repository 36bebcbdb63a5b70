/*
 * Passes the clicked row's package name to AppUtils.SettingsHelper.openAppSettings, reaching the
 * activity through the holder's adapter; AppsAdapter attaches a new instance to each row's info
 * button.
 */
package appmanager.list;

import android.view.View;

import app.ads.AppUtils;

public final class AppInfoClickListener implements View.OnClickListener {
    public final AppsAdapter.AppViewHolder holder;
    public final AppInfo app;

    @Override
    public final void onClick(View v) {
        AppUtils.SettingsHelper.openAppSettings(this.holder.adapter.activity, this.app.packageName);
    }

    public AppInfoClickListener(AppsAdapter.AppViewHolder appViewHolder, AppInfo appInfo) {
        this.holder = appViewHolder;
        this.app = appInfo;
    }
}
