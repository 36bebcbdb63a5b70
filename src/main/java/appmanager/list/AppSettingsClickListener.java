/*
 * Hands the row's package name to AppUtils.uninstallApp together with the adapter's activity.
 * AppsAdapter binds a fresh instance to each row's delete button on every bind.
 */
package appmanager.list;

import android.view.View;

import app.ads.AppUtils;

public final class AppSettingsClickListener implements View.OnClickListener {
    public final AppsAdapter.AppViewHolder holder;
    public final AppInfo app;

    @Override
    public final void onClick(View v) {
        AppUtils.uninstallApp(this.holder.adapter.activity, 3232, this.app.packageName, null);
    }

    public AppSettingsClickListener(AppsAdapter.AppViewHolder appViewHolder, AppInfo appInfo) {
        this.holder = appViewHolder;
        this.app = appInfo;
    }
}
