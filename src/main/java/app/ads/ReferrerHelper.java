/*
 * Runs the install attribution flow once per install. checkReferrer ensures a random user id
 * exists, then starts AdInfoFetcher on a new thread. Its AdIdHandler stores the IDs, shows the
 * first splash fragment on the UI thread and connects to the Play Install Referrer service.
 * InstallReferrerListener reads utm_medium from the referrer. An organic or missing medium just
 * sets REFERRER_SENT; any other medium starts ReferrerClickTracker, which reports a click and sets
 * REFERRER_SENT only on HTTP 200. The static inProgress flag stops overlapping runs.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.beltalor.splash.PolicyDialogCallback;

import app.policy.SplashFirstFragment;
import app.ui.MainActivity2;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class ReferrerHelper {
	public static Boolean inProgress = false;
	public static String installReferrer = null;
	public interface ReferrerCallback {

	}

	/**
	 * Returns true when a run is already in progress or the referrer was already sent, and false
	 * when a new lookup thread was started.
	 */
	public static Boolean checkReferrer( final Activity activity, final ReferrerCallback callback) {
		if (inProgress) {
			return true;
		}
		inProgress = true;
		final SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		final String userId = prefs.getString("KEY_USER_ID_USER_ID", null);
		// The generated id is saved before the fetcher starts, so AdIdHandler can fall back to it
		// when no advertising ID is available.
		if (userId == null) {
			String randomUUIDString = UUID.randomUUID().toString();
			prefs.edit().putString("KEY_USER_ID_USER_ID", randomUUIDString).apply();
		}
		prefs.getBoolean("REFERRER_SENT", false);
		if (prefs.getBoolean("REFERRER_SENT", false)) {
			return true;
		}
		// The handler's handleMessage runs on the fetcher thread, not on the activity's main
		// thread.
		final Handler.Callback adIdCallback = new AdIdHandler(prefs, callback, activity);
		final Thread t = new Thread(new AdInfoFetcher(activity, adIdCallback));
		t.start();
		return false;
	}

	public static final class AdIdHandler implements Handler.Callback {
		public final SharedPreferences prefs;
		public final ReferrerCallback callback;
		public final Activity activity;
		public String adId;
		public String facebookId;

		public AdIdHandler(SharedPreferences prefs, ReferrerCallback callback, Activity activity) {
			this.prefs = prefs;
			this.callback = callback;
			this.activity = activity;
			this.adId = "null";
			this.facebookId = "";
		}

		@Override
		public boolean handleMessage(@NonNull final Message m) {
			try {
				// m.obj is turned into a string and parsed again. A null obj becomes "null", which
				// fails to parse and keeps the constructor defaults.
				final JSONObject jsonObject = new JSONObject("" + m.obj);
				this.adId = jsonObject.optString("ADID", "null");
				this.facebookId = jsonObject.optString("FACEBOOK_ID", "");
			} catch (final Exception e) {
			}
			// "null" is the marker for a missing ad ID. In that case the saved user id is used
			// instead, and it is later sent as adid in the click URL.
			if (!this.adId.equals("null")) {
				prefs.edit().putString("KEY_AD_ID_AD_ID", this.adId).apply();
			} else {
				this.adId = prefs.getString("KEY_USER_ID_USER_ID", "null");
			}
			if (!this.facebookId.isEmpty()) {
				prefs.edit().putString("KEY_FACEBOOK_ID_FACEBOOK_ID", this.facebookId).apply();
			}
			if (null != this.callback) {
				// View changes must happen on the main thread, so the splash update is posted
				// there instead of being done on this worker thread.
				activity.runOnUiThread(new HideSplashRunnable(this));
			}

			final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(activity)
					.build();
			referrerClient.startConnection(new InstallReferrerListener(this, referrerClient));
			return false;
		}

		public static final class HideSplashRunnable implements Runnable {
			public final AdIdHandler handler;

			public HideSplashRunnable(AdIdHandler handler) {
				this.handler = handler;
			}

			@Override
			public final void run() {
				// The cast requires the callback passed to checkReferrer to be a
				// PolicyDialogCallback; any other ReferrerCallback throws ClassCastException here.
				PolicyDialogCallback dialogCallback = (PolicyDialogCallback) this.handler.callback;
				dialogCallback.startupCallback.splashActivity.progressBar.setVisibility(View.GONE);
				MainActivity2 screen = dialogCallback.startupCallback.splashActivity;
				screen.showFragment(new SplashFirstFragment(), Boolean.FALSE, Boolean.FALSE);
			}
		}

		public static final class InstallReferrerListener implements InstallReferrerStateListener {
			public final AdIdHandler handler;
			public final InstallReferrerClient referrerClient;

			public InstallReferrerListener(AdIdHandler handler, InstallReferrerClient referrerClient) {
				this.handler = handler;
				this.referrerClient = referrerClient;
			}

			@Override
			public final void onInstallReferrerSetupFinished(final int responseCode) {
				// 0 is the OK response code. On any other code the flag is cleared so a later
				// check can try again, and REFERRER_SENT stays unset.
				if (responseCode == 0) {
					final String[] mediumHolder = {null};
					try {
						final ReferrerDetails details = referrerClient.getInstallReferrer();
						String referrer = details.getInstallReferrer();
						installReferrer = referrer;
						// Only the first referrer seen is stored; later runs do not overwrite it.
						if (installReferrer != null && handler.prefs.getString("KEY_INSTALL_REFERRER_DATA", null) == null) {
							referrer = installReferrer;
							handler.prefs.edit().putString("KEY_INSTALL_REFERRER_DATA", referrer).apply();
						}
						// For "utm_source=google-play&utm_medium=organic" the medium is "organic".
						// A parameter "utm_medium=" with no value, or a null referrer, throws and
						// is caught below, which sets the medium to "null".
						String[] params = installReferrer.split("&");
						for (String param : params) {
							if (param.contains("utm_medium")) {
								mediumHolder[0] = param.split("=")[1];
								break;
							}
						}
					} catch (final RemoteException e) {
						// A passing service error is no answer: REFERRER_SENT stays unset, so a
						// later check asks again.
						inProgress = false;
						return;
					} catch (final Exception e) {
						mediumHolder[0] = "null";
						e.toString();
					} finally {
						// This runs even on the RemoteException return, so the connection is
						// always released on the success path.
						referrerClient.endConnection();
					}
					// Organic or unknown installs are marked as sent without any network request.
					if (mediumHolder[0] == null || mediumHolder[0].equals("organic") || mediumHolder[0].equals("null")) {
						handler.prefs.edit().putBoolean("REFERRER_SENT", true).apply();
						return;
					}
					// The first medium stored is kept, as with the referrer.
					if (handler.prefs.getString("KEY_CLICK_ID_UTM_MEDIUM", null) == null) {
						handler.prefs.edit().putString("KEY_CLICK_ID_UTM_MEDIUM", mediumHolder[0]).apply();
					}
					final Thread t = new Thread(new ReferrerClickTracker(this, mediumHolder));
					t.start();
				} else {
					inProgress = false;
					referrerClient.endConnection();
				}
			}

			@Override
			public final void onInstallReferrerServiceDisconnected() {
			}

			public static final class ReferrerClickTracker implements Runnable {
				public final InstallReferrerListener listener;
				public final String[] mediumHolder;

				public ReferrerClickTracker(InstallReferrerListener listener, String[] mediumHolder) {
					this.listener = listener;
					this.mediumHolder = mediumHolder;
				}

				@Override
				public final void run() {
					HttpURLConnection connection = null;
					try {
						// The medium is sent as cnv_id and the handler's adId as adid; the bundle
						// id and version are fixed strings.
						String url = String.format("https://backend.example/click.php?cnv_id=%s&adid=%s&network=binom&bundle_id=%s&app_ver=%s",
								mediumHolder[0], listener.handler.adId, "com.beltalor", "18");
						connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setRequestMethod("GET");
						connection.setReadTimeout(10000);
						connection.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
						connection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
						connection.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.16) Gecko/20110319 Firefox/3.6.16");
						connection.connect();
						// Only HTTP 200 marks the referrer as sent. Other status codes or
						// exceptions leave it unset, so a later checkReferrer tries again.
						if (connection.getResponseCode() == 200) {
							listener.handler.prefs.edit().putBoolean("REFERRER_SENT", true).apply();
						}
					} catch (final Exception e) {
						e.toString();
					} finally {
						// The in-progress flag is cleared whatever the outcome, so a later run can
						// start.
						inProgress = false;
						if (connection != null) {
							connection.disconnect();
						}
					}
				}
			}
		}
	}
}
