/*
 * Reports through a callback whether the app was installed by the Google Play Store: 0 for Play, 1
 * for anything else.
 */
package app.ads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class PlayStoreCheck {
	public static void checkInstalledFromPlay(final ViewGroup group, @NonNull final InstallerCallback callback) {
		final String packageName = group.getContext().getPackageName();
		final String installer = group.getContext().getPackageManager().getInstallerPackageName(packageName);
		// A null installer, as for sideloaded installs, takes the 1 branch.
		if (Boolean.valueOf(installer != null && installer.equals("com.android.vending"))) {
			callback.onResult(0);
			return;
		}
		callback.onResult(1);
	}

	public interface InstallerCallback {
		void onResult(int res);
	}
}
