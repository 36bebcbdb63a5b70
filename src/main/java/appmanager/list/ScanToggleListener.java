package appmanager.list;

import android.view.View;

import app.ui.MainActivity2;
import com.beltalor.functions.app_manager.ActivityAppsManager;

public final class ScanToggleListener implements View.OnClickListener {
    public final ActivityAppsManager manager;

    @Override
    public final void onClick(View v) {
        // The flag is replaced by what showInterstitial returns, so later clicks cancel the
        // dialog directly only once that call has returned true. The callback cancels the same
        // dialog.
        if (!this.manager.openedFromFunctions) {
            this.manager.openedFromFunctions = this.manager.showInterstitial("EVENT_APPS_MANGER", new MainActivity2.Completion() {
                @Override
                public final void proceed() {
                    ActivityAppsManager activityAppsManager = ScanToggleListener.this.manager;
                    activityAppsManager.resultDialog.cancel();
                }
            });
        } else {
            ActivityAppsManager activityAppsManager = this.manager;
            activityAppsManager.resultDialog.cancel();
        }
    }

    public ScanToggleListener(ActivityAppsManager activityAppsManager) {
        this.manager = activityAppsManager;
    }
}
