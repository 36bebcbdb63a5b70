/*
 * Shows a browser screen around a ShortcutFragment, whose "URL" argument is the launching intent's
 * data URI when there is one. Three toolbar views get ForwardingClickListener instances built with
 * this activity and the indices 0, 1 and 2, and onClick acts on their ids. Back and forward run
 * only while their view is selected, a state set by updateNavButtons, and they move
 * historyController.historyIndex and the web view together. The exit view collects visited URLs
 * for ActivityClearBrowser, and onActivityResult hands file-chooser picks back to the page's
 * helper.
 */
package com.beltalor.functions.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.beltalor.R;
import com.safedk.android.utils.Logger;

import app.ads.AppUtils;
import app.ui.MainActivity2;

import webbrowser.BrowserPage;
import webbrowser.BrowserWebHelper;
import webbrowser.CancelOkDialogSetup;
import webbrowser.ForwardingClickListener;
import webbrowser.ShortcutFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityBrowser extends MainActivity2 implements View.OnClickListener {
	/**
	 * Fallback URLs that the exit action appends when the page history is shorter than this list.
	 */
	public static final List<String> browserUrls = Arrays.asList(
		"https://google.com", "https://www.facebook.com",
		"https://www.youtube.com", "https://aws.amazon.com");

	public String intentAction;
	public ShortcutFragment fragment = new ShortcutFragment();
	public BrowserPage historyController = new BrowserPage();
	public View exitView, leftView, rightView;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		exitView = findViewById(R.id.item_exit);
		leftView = findViewById(R.id.item_left);
		rightView = findViewById(R.id.item_right);
		exitView.setOnClickListener(new ForwardingClickListener(this, 0));
		leftView.setOnClickListener(new ForwardingClickListener(this, 1));
		rightView.setOnClickListener(new ForwardingClickListener(this, 2));

		Intent intent = getIntent();
		intentAction = intent.getAction();

		Uri data = intent.getData();
		Bundle bundle = new Bundle();
		// Without data the bundle stays empty, so the fragment gets no "URL" argument.
		if (data != null) bundle.putString("URL", data.toString());
		fragment.setArguments(bundle);
		showFragment(fragment, false, null);

		// The pin-shortcut dialog is offered while launchCount is at most 3 and no shortcut to
		// this screen is pinned; each showing adds one and saves, so starting from 0 it appears on
		// four launches and then stops.
		if (activity.appState.launchCount <= 3 && !AppUtils.ShortcutHelper
			.isShortcutPinned(activity, ActivityBrowser.class)) {
			activity.appState.launchCount += 1;
			activity.appState.saveState(activity);
			View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_pinned_shortcut, null);
			Dialog dialog = AppUtils.DialogHelper.createDialog(
				activity, 0, view, false);
			dialog.show();
			view.post(new CancelOkDialogSetup(this, view, dialog));
		}
	}

	public static void safedkStartActivity(Activity activity, Intent intent) {
		// The call is logged before the null check, and a null intent starts nothing.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	@Override
	public final void onBackPressed() {}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Request 444 is the page's file chooser: the picked file, or null when cancelled, goes back to
	 * the page, so that it can ask again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BrowserWebHelper webHelper = historyController.helper;
		if (requestCode != 444 || webHelper == null || webHelper.fileCallback == null) return;
		// A cancelled pick or a result without data gives null, which the page receives instead of
		// a one-element array.
		Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
		webHelper.fileCallback.onReceiveValue(uri != null ? new Uri[] {uri} : null);
		// The callback is answered once; clearing it makes any later result return at the early
		// check.
		webHelper.fileCallback = null;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_exit: {
				BrowserPage page = historyController;
				ArrayList<String> list = new ArrayList<>();
				BrowserWebHelper webHelper = page.helper;
				if (webHelper != null) {
					for (BrowserWebHelper.HistoryEntry item : (ArrayList<BrowserWebHelper.HistoryEntry>) webHelper.history) {
						list.add(item.url);
					}
				}
				// The defaults are added, not substituted, so two history URLs give a list of six
				// entries.
				if (list.size() < browserUrls.size()) list.addAll(browserUrls);
				Intent intent = new Intent(activity, ActivityClearBrowser.class);
				if (intentAction != null) intent.setAction(intentAction);
				intent.putStringArrayListExtra("LIST_HISTORY", list);
				// CLEAR_TOP closes any activities above an existing instance of the target in its
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				safedkStartActivity(activity, intent);
				return;
			}
			case R.id.item_left: {
				// An unselected arrow means that direction is disabled, so the click is dropped.
				if (!v.isSelected()) return;
				BrowserPage page = historyController;
				if (page.helper == null) return;
				// The index is stored before any bounds check: from 0 it becomes -1, and then back
				// is disabled and forward enabled.
				int index = page.historyIndex - 1;
				page.historyIndex = index;
				if (index < 0) {
					page.activity.updateNavButtons(Boolean.FALSE, Boolean.TRUE);
					return;
				}
				if (index >= 0 && index < page.historyList.size()) {
					String url = page.historyList.get(page.historyIndex).url;
					page.progressView.setVisibility(View.VISIBLE);
					BrowserWebHelper webHelper = page.helper;
					if (webHelper.webView.canGoBack()) {
						webHelper.webView.goBack();
					}
				}
				return;
			}
			case R.id.item_right: {
				if (!v.isSelected()) return;
				BrowserPage page = historyController;
				if (page.helper == null) return;
				// Pre-increment: with 3 entries and index 2 it becomes 3, which disables forward
				// and enables back.
				if (++page.historyIndex >= page.historyList.size()) {
					page.activity.updateNavButtons(Boolean.TRUE, Boolean.FALSE);
					return;
				}
				int index = page.historyIndex;
				if (index >= 0 && index < page.historyList.size()) {
					String url = page.historyList.get(page.historyIndex).url;
					page.progressView.setVisibility(View.VISIBLE);
					BrowserWebHelper webHelper = page.helper;
					if (webHelper.webView.canGoForward()) {
						webHelper.webView.goForward();
					}
				}
				return;
			}
			default:
				return;
		}
	}

	public final void updateNavButtons(Boolean left, Boolean right) {
		// While the shortcut fragment is visible both arrows are deselected, and that makes
		// onClick ignore them.
		if (fragment.isVisible()) {
			left = right = Boolean.FALSE;
		}
		leftView.setSelected(left);
		rightView.setSelected(right);
	}

}
