/*
 * Screen that runs a BigFilesScanner and lists the empty folders it reports. onCreate hides the
 * select-all row, registers the scan-finished receiver and then starts the scanner. When the
 * broadcast arrives, the receiver wraps each folder in a FileEntry, builds the adapter, wires the
 * delete and select-all actions, fires select-all once and shows either the list or the all-clear
 * text. Pressing back during a running scan asks for confirmation first, and onDestroy interrupts
 * the scan and unregisters the receiver.
 */
package com.beltalor.functions.empty_folders;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;

import app.ads.AppUtils;
import app.ads.BigFilesScanner;
import app.data.FileEntry;
import app.ui.MainActivity2;

import emptyfolders.DeleteClickListener;
import emptyfolders.EmptyFoldersAdapter;
import emptyfolders.EmptyFoldersMessageHandler;
import emptyfolders.SelectAllClickListener;

import analytics.AnalyticsLogger;

import java.io.File;
import java.util.ArrayList;

public class ActivityEmptyFolders extends MainActivity2 {
  public static final int DEFAULT_VALUE = 0;
  public ProgressBar progressBar;
  public Button deleteButton;
  public View selectAllView;
  public RecyclerView recyclerView;
  public TextView emptyText;
  public ArrayList folderItems = new ArrayList<>();
  public Boolean isAllSelected = false;
  public EmptyFoldersAdapter adapter;
  public BigFilesScanner scanner;
  public Boolean isFirstScan;
	public Dialog dialog;
	public int selectedCount = 0;
	/**
	 * Only the scan-finished action is handled; scanner.emptyFolders is copied into a separate
	 * list before the loop reads it.
	 */
	public BroadcastReceiver scanFinishedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "ACTION_BROADCAST_RECEIVER_SCAN_FINISHED":
          ArrayList<File> list = new ArrayList<>(scanner.emptyFolders);
          for (File f : list) folderItems.add(new FileEntry(f));
          adapter = new EmptyFoldersAdapter(recyclerView, folderItems, new EmptyFoldersMessageHandler(ActivityEmptyFolders.this));
          deleteButton.setOnClickListener(new DeleteClickListener(ActivityEmptyFolders.this));
          ((ViewGroup) selectAllView.getParent()).setVisibility(View.VISIBLE);
          selectAllView.setOnClickListener(new SelectAllClickListener(ActivityEmptyFolders.this));
          // Runs the select-all listener set just above, once, as if the user had tapped it.
          selectAllView.callOnClick();
					progressBar.setVisibility(View.INVISIBLE);
          // The all-clear text appears only when the scan found no empty folders.
          if (folderItems.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
          } else emptyText.setVisibility(View.INVISIBLE);
          break;
      }
    }
  };

  @Override
  public void onBackPressed() {
    if (scanner != null) {
      // A missing scan thread counts as not running, so back then leaves at once without a dialog.
      if (scanner.scanThread == null ? Boolean.FALSE : scanner.scanThread.isAlive()) {
        AppUtils.DialogHelper.showInterruptDialog(activity, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Button 1 only dismisses the dialog and lets the scan go on; any other button sets
            // resultCode to -1 and finishes, as an ordinary back press does.
            if (which == 1) {
              dialog.cancel();
              return;
            }
            appState.resultCode = -1;
            dialog.cancel();
            finish();
          }
        });
        return;
      }
    }
    appState.resultCode = -1;
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_empty_folders);
    // The start event is logged only when the caller passed IS_FIRST_SCAN as true; the flag
    // defaults to false.
    isFirstScan = extras.getBoolean("IS_FIRST_SCAN", false);

    if (isFirstScan) AnalyticsLogger.logEvent("EVENT_START_EMPTY_FOLDERS");

    loadAd();

    setupToolbar(findViewById(R.id.toolbar));
    progressBar = findViewById(R.id.progressBar);
    deleteButton = findViewById(R.id.btDelete);
    selectAllView = findViewById(R.id.vSelectAll);
    recyclerView = findViewById(R.id.rv);
    emptyText = findViewById(R.id.tvAllIsClear);

    ((ViewGroup) selectAllView.getParent()).setVisibility(View.GONE);
    // The select-all row stays hidden until the receiver shows it when the result arrives.
    deleteButton.setVisibility(View.GONE);

    scanner = new BigFilesScanner(activity);
    // The receiver is registered before the scanner starts, so the finish broadcast cannot arrive
    // before anything is listening for it.
    BigFilesScanner.register(activity, scanFinishedReceiver);
    scanner.start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Interrupts a scan that is still running; unregisterReceiver throws when the receiver is not
    // registered, and that failure is ignored.
    if (scanner.scanThread != null) scanner.scanThread.interrupt();
    try {
      unregisterReceiver(scanFinishedReceiver);
    }
    catch (Exception ignore) {}
  }
}
