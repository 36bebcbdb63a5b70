/*
 * Schedules a delayed one-shot WorkManager job for each action string. When the job runs, the
 * worker takes the action from its input data and passes it to
 * ForegroundServiceV2.startServiceWithAction. The action is the unique work name, the tag and the
 * payload, so each action has at most one pending run.
 */
package com.beltalor.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * The work-manager path of the notice schedules: one unique delayed run per action, which starts
 * ForegroundServiceV2 with that action.
 */
public final class MyWorkerManagerV2 {

    /**
     * The key under which enqueueDelayedWork stores the action and doWork reads it back. Both
     * sides must use the same key.
     */
    public static final String KEY_ACTION = "ACTION";

    /** Replaces any pending run for the same action; the action is also the work's tag. */
    public static void enqueueDelayedWork(Context context, long delayMs, String action) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ServiceStartWorker.class)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString(KEY_ACTION, action).build())
                .addTag(action)
                .build();
        // REPLACE cancels any pending run with the same name. For example, queuing "X" with 60000
        // ms and then with 5000 ms leaves only the 5000 ms run.
        WorkManager.getInstance(context).enqueueUniqueWork(action, ExistingWorkPolicy.REPLACE, request);
    }

    /** Hands the scheduled action to the service. */
    public static class ServiceStartWorker extends Worker {

        public ServiceStartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            ForegroundServiceV2.startServiceWithAction(getApplicationContext(), getInputData().getString(KEY_ACTION));
            // No retry is requested. The run counts as done once the start call returns.
            return Result.success();
        }
    }
}
