package app.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Walks external storage on scanThread. It collects emptyFolders (folders with no entries) and
 * bigFiles (files of at least MIN_BIG_FILE_SIZE, largest first), then sends
 * ACTION_BROADCAST_RECEIVER_SCAN_FINISHED to this app only. An interrupted scan stops without
 * sending it.
 */
public final class BigFilesScanner implements Runnable {
    public static final String ACTION_SCAN_FINISHED = "ACTION_BROADCAST_RECEIVER_SCAN_FINISHED";
    /**
     * Files of this size or larger count as big: 10 MB.
     */
    public static final long MIN_BIG_FILE_SIZE = 10L * 1024 * 1024;

    public final Activity activity;
    public Thread scanThread;
    public List<File> emptyFolders = new ArrayList<>();
    public List<File> bigFiles = new ArrayList<>();

    public BigFilesScanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers receiver for the scan-finished broadcast, which only this app can send.
     */
    public static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_SCAN_FINISHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver);
    }

    public void start() {
        scanThread = new Thread(this, "BigFilesScanner");
        scanThread.start();
    }

    @Override
    public void run() {
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        Deque<File> pending = new ArrayDeque<>();
        pending.push(Environment.getExternalStorageDirectory());
        boolean root = true;
        while (!pending.isEmpty()) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            File dir = pending.pop();
            File[] entries = dir.listFiles();
            // An unreadable folder gives null and is skipped; the storage root itself is never
            // reported as empty.
            if (entries == null) {
                continue;
            }
            if (entries.length == 0 && !root) {
                folders.add(dir);
            }
            root = false;
            for (File entry : entries) {
                // Links are not followed, so a link loop cannot keep the walk going.
                if (Files.isSymbolicLink(entry.toPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    pending.push(entry);
                } else if (entry.length() >= MIN_BIG_FILE_SIZE) {
                    files.add(entry);
                }
            }
        }
        Collections.sort(files, new FileSizeComparator());
        emptyFolders = folders;
        bigFiles = files;

        Intent intent = new Intent(ACTION_SCAN_FINISHED);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
