/*
 * Closes the prompt, opens the system write-settings page for this app, and puts the overlay hint
 * on top of it. The held click in FragmentPowerManager is kept, so it can be replayed later.
 */
package listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.beltalor.base.ActivityOverlay;
import com.beltalor.do_optimization.power_saving.FragmentPowerManager;

/**
 * OK on the write-settings prompt: opens the system page where this app may be allowed to modify
 * system settings, with the overlay hint on top. The held card click is replayed in onResume.
 */
public final class WriteSettingsGrantListener implements DialogInterface.OnClickListener {
    public final FragmentPowerManager fragment;

    public WriteSettingsGrantListener(FragmentPowerManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The package: data Uri opens this app's own entry on the settings page.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + fragment.host.getPackageName()));
        fragment.host.startActivity(intent);
        // Started after the settings page, so the overlay lands above it.
        ActivityOverlay.show(fragment.host);
    }
}
