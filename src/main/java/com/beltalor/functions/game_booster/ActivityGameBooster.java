/*
 * Game booster screen that lists the user's saved games and offers date or name sorting and adding
 * games from the installed user apps. loadGames runs on loadThread. It fetches the user app
 * packages once, loads the saved GameConfig, drops entries whose package is no longer installed,
 * builds GameItems with icon, label and apk file, and sorts them. On the UI thread, the first load
 * then shows the list fragment and asks for write-settings access and then for notification-policy
 * access. The sort buttons change sortOrder and restart loadThread. cleanup restores the saved
 * interruption filter and brightness on each resume and on destroy.
 */
package com.beltalor.functions.game_booster;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltalor.R;
import com.beltalor.base.ActivityOverlay;

import app.ads.AppUtils;
import ui.GsonDefaults;
import app.ui.GsonPrefs;
import app.ui.MainActivity2;

import zalmenia.BoostRunnable;

import adapters.GameAdapter;

import gamelist.GameListAdapter;
import gamelist.GameListFragment;

import gamedata.GameConfig;
import gamedata.GameEntry;
import gamedata.GameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityGameBooster extends MainActivity2 {
	public static final int DEFAULT_CODE = 0;
	public TemperatureReceiver receiver;
	public TextView sortByDate;
	public TextView sortByName;
	public ViewGroup addGameButton;
	public Boolean canWrite;
	/**
	 * Both flags start false; onCreate and onActivityResult refresh them from the system.
	 */
	public Boolean hasNotificationAccess = canWrite = false;
	public View sortingLayout;
	public Thread loadThread;
	public GameListFragment listFragment;
	public Dialog loadingDialog;
	public GameListAdapter adapter;
	public GameAdapter gameAdapter;
	public int lastTemperature = 0;
	/**
	 * -1 marks that no value from before boosting is saved; cleanup restores from these fields and
	 * then resets them to -1.
	 */
	public int originalFilter = -1;
	public int originalBrightness = -1;
	public int originalBrightnessMode = -1;
	public GameConfig gameConfig = null;
	public ArrayList gameItems = new ArrayList<>();
	public ArrayList filteredItems = new ArrayList<>();
	public ArrayList selectedItems = new ArrayList<>();
	/**
	 * Cached user-app package names: filled only while the list is empty, so later loads reuse the
	 * first result.
	 */
	public List<String> installedPackages = new ArrayList<>();
	/**
	 * One of SORTING_DATE or SORTING_NAME; any other value leaves both lists in their current
	 * order.
	 */
	public String sortOrder = "SORTING_DATE";

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both permissions are rechecked whatever the request code, because the user may have
		// changed either one in settings.
		canWrite = Settings.System.canWrite(activity);
		hasNotificationAccess = BoosterUtils.NotificationUtils.isNotificationAccessGranted(activity);
		switch (requestCode) {
			// Request 1 reports missing write access and then asks for notification-policy access
			// if that is still missing; request 2, started by showNotificationPolicyDialog, only
			// reports a refusal.
			case 1:
				if (!canWrite) Toast.makeText(activity, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
				if (!hasNotificationAccess) showNotificationPolicyDialog();
				break;
			case 2:
				if (!hasNotificationAccess) Toast.makeText(activity, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadAd();
		setContentView(R.layout.activity_game_booster);
		setupToolbar(findViewById(R.id.toolbar));
		sortingLayout = findViewById(R.id.sorting);
		sortByDate = findViewById(R.id.sortingDate);
		sortByName = findViewById(R.id.sortingName);
		addGameButton = findViewById(R.id.btAddGame);
		// Adding a game: the user apps are scanned on a worker thread and listed in the apps tab.
		addGameButton.setOnClickListener(v -> { loadingDialog.show(); new Thread(new BoosterAppScanTask(this)).start(); });

		// Created after the add-game listener above; this works because the listener reads
		// loadingDialog only when tapped, after onCreate has returned.
		loadingDialog = AppUtils.DialogHelper.createProgressDialog(activity);

		sortByDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightSortOption();
				applySortOrder(ActivityGameBooster.this, "SORTING_DATE");
			}
		});
		sortByName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of highlightSortOption, marking the name option instead of the date
				// option.
				sortByName.setBackgroundResource(R.drawable.game_booster_rectangle_corners_stroke_transparent);
				sortByName.setTextColor(ContextCompat.getColor(activity, R.color.black));
				sortByDate.setBackground(null);
				sortByDate.setTextColor(ContextCompat.getColor(activity, R.color.white));
				applySortOrder(ActivityGameBooster.this, "SORTING_NAME");
			}
		});
		// The date option is highlighted at start, matching sortOrder's initial value.
		highlightSortOption();
		canWrite = Settings.System.canWrite(activity);
		hasNotificationAccess = BoosterUtils.NotificationUtils.isNotificationAccessGranted(activity);

		loadGames();
	}

	public void updateEmptyView() {
		// Hides the sorting bar when there are no games, but only while the list fragment is
		// visible.
		if (listFragment != null && listFragment.isVisible()) {
			if (gameItems.isEmpty()) sortingLayout.setVisibility(View.GONE);
			else sortingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void loadGames() {
		// Interrupts any earlier loader first; the new thread replaces loadThread, so stopLoading
		// can reach it.
		stopLoading();
		loadingDialog.show();
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (installedPackages.isEmpty()) {
						installedPackages = BoosterUtils.PackageUtils.getUserAppPackageNames(activity);
					}
					installedPackages.size();
					GameConfig localGameConfig = null;
					try {
						localGameConfig = GsonPrefs.loadObject(activity, GameConfig.class.getName(), new GsonDefaults());
					}
					catch (Exception ignored) {
					}
					// A missing or unreadable saved config gives an empty GameConfig, so the list
					// comes out empty rather than the load failing.
					gameConfig = localGameConfig != null ? localGameConfig : new GameConfig();
					gameItems.clear();
					for (Iterator<GameEntry> iterator = gameConfig.entries.iterator(); iterator.hasNext(); ) {
						GameEntry gameEntry = iterator.next();
						boolean installed = false;
						// The apk file gives the date that the date order sorts by.
						File apkFile = null;
						try {
							apkFile = new File(activity.getPackageManager().getApplicationInfo(gameEntry.packageName, 0).publicSourceDir);
							installed = true;
						}
						catch (PackageManager.NameNotFoundException ignored) {
						}
						if (!installed) {
							// Entries whose package is no longer installed are removed from
							// gameConfig.entries in memory; nothing here saves that change.
							iterator.remove();
							continue;
						}
						Drawable icon = null;
						// A missing icon stays null, and the game is still listed.
						try {
							icon = activity.getPackageManager().getApplicationIcon(gameEntry.packageName);
						}
						catch (Exception ignored) {
						}
						String title = BoosterUtils.PackageUtils.getAppLabel(activity, gameEntry.packageName);
						GameItem gameItem = new GameItem(gameEntry, icon, title);
						gameItem.file = apkFile;
						gameItems.add(gameItem);
					}
					sortGameItems();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.cancel();
							// The first load shows the list fragment and then asks for
							// write-settings access, or for notification-policy access when write
							// access is already granted; later loads call onBackPressed instead.
							if (listFragment == null) {
								listFragment = new GameListFragment();
								showFragment(listFragment, Boolean.FALSE, null);
								if (!canWrite) showWriteSettingsDialog(ActivityGameBooster.this);
								else if (!hasNotificationAccess) showNotificationPolicyDialog();
								return;
							}
							onBackPressed();
						}
					});
				}
				catch (Exception e) {
				}
			}
		});
		loadThread.start();
	}

	public void highlightSortOption() {
		sortByDate.setBackgroundResource(R.drawable.game_booster_rectangle_corners_stroke_transparent);
		sortByDate.setTextColor(ContextCompat.getColor(activity, R.color.black));
		sortByName.setBackground(null);
		sortByName.setTextColor(ContextCompat.getColor(activity, R.color.white));
	}

	public void cleanup() {
		try {activity.getContentResolver().unregisterContentObserver(null);}
		catch (Exception e) {e.toString();}
		try {activity.unregisterReceiver(receiver);}
		catch (Exception e) {e.toString();}
		// Restore the interruption filter that was active before boosting, if a boost saved one
		int filter = originalFilter>0 ? originalFilter : NotificationManager.INTERRUPTION_FILTER_ALL;
		// A saved filter of 0 or less falls back to INTERRUPTION_FILTER_ALL.
		try {if (originalFilter != -1) ((NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE)).setInterruptionFilter(filter);}
		catch (Exception e) {e.toString();}
		// Brightness is applied even when nothing was saved, and applyBrightness then receives -1
		// for both values.
		BoosterUtils.applyBrightness(activity, originalBrightnessMode, originalBrightness);
		// Restored once: later resumes leave the user's settings alone until the next boost.
		originalFilter = originalBrightnessMode = originalBrightness = -1;
	}

	/**
	 * Cancel on the write-settings dialog: asks for notification-policy access next, as request 1
	 * does in onActivityResult.
	 */
	public void onPermissionSkipped() {
		if (!hasNotificationAccess) showNotificationPolicyDialog();
	}

	/**
	 * The scanned apps in gameItems become filteredItems, the apps tab's list; both are sorted by
	 * sortOrder.
	 */
	public void prepareGameItems() {
		filteredItems.clear();
		filteredItems.addAll(gameItems);
		sortGameItems();
		sortFilteredItems();
	}

	/**
	 * Shows the apps tab (GameListAdapter) listing filteredItems, or refreshes it when it is already
	 * showing. The flags are showFragment's back-stack and animation flags.
	 */
	public void attachAdapter(GameAdapter gameAdapter, Boolean addToBackStack, Boolean animate) {
		if (adapter == null) adapter = new GameListAdapter();
		if (adapter.isVisible()) adapter.listAdapter.notifyDataSetChanged();
		else showFragment(adapter, addToBackStack, animate);
	}

	public void stopLoading() {
		if (loadThread!=null) loadThread.interrupt();
	}

	public void showNotificationPolicyDialog() {
		// The dialog's buttons are wired in a runnable posted to dialogView, which runs after
		// show.
		final View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_game_booster_access_notification_policy, null);
		final Dialog dialog = AppUtils.DialogHelper.createDialog(activity, 0, dialogView, Boolean.FALSE);
		dialog.show();
		dialogView.post(new Runnable() {
			@Override
			public void run() {
				View btnOK = dialogView.findViewById(R.id.bt_OK);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						try {
							// Opens the system Do Not Disturb access screen with request code 2,
							// which onActivityResult handles; a failure to open it is ignored, and
							// ActivityOverlay is shown either way.
							activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 2);
						}
						catch (Exception e) {
							e.toString();
						}
						ActivityOverlay.show(activity);
					}
				});
				View btnCancel = dialogView.findViewById(R.id.bt_CANCEL);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		});
	}

	public void sortFilteredItems() {
		// The apps-tab list uses NameComparatorAlt for name order, while gameItems uses
		// NameComparator.
		switch (this.sortOrder) {
			case "SORTING_DATE": {
				Collections.sort(filteredItems, new DateDescComparator());
				break;
			}
			case "SORTING_NAME": {
				Collections.sort(filteredItems, new NameComparatorAlt());
				break;
			}
		}
	}

	public void sortGameItems() {
		switch (this.sortOrder) {
			case "SORTING_DATE": {
				Collections.sort(gameItems, new DateDescComparator());
				break;
			}
			case "SORTING_NAME": {
				Collections.sort(gameItems, new NameComparator());
				break;
			}
		}
	}

	/**
	 * Same pattern as showNotificationPolicyDialog, except that BoosterDialogClickSetup wires the
	 * buttons once the view has been posted.
	 */
	public static void showWriteSettingsDialog(ActivityGameBooster booster) {
		View dialogView = booster.getLayoutInflater().inflate(R.layout.layout_dialog_game_booster_access_write_settings, null);
		Dialog dialog = AppUtils.DialogHelper.createDialog(booster.activity, 0, dialogView, Boolean.FALSE);
		dialog.show();
		dialogView.post(new BoosterDialogClickSetup(booster,dialogView,dialog));
	}

	/**
	 * Stores the new order, then interrupts the previous loader and starts a fresh loadThread
	 * running BoostRunnable, with the loading dialog shown meanwhile.
	 */
	public static void applySortOrder(ActivityGameBooster booster, String sortOrder) {
		booster.sortOrder = sortOrder;
		booster.stopLoading();
		booster.loadingDialog.show();
		booster.loadThread = new Thread(new BoostRunnable(booster));
		booster.loadThread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores any saved notification filter and brightness each time the screen comes back to
		// the foreground.
		cleanup();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the settings first, then interrupts any loader that is still running.
		cleanup();
		stopLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
