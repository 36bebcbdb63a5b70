/*
 * Runs a CPU stress test that counts how many threads are alive when total CPU load reaches 100 %.
 * updateCpuState, called by CpuMonitorTask every 500 ms, samples per-core load from /proc/stat and
 * frequencies from sysfs into snapshot and builds the display texts. While a test runs, each tick
 * under 100 % starts one more busy thread, and a tick at 100 % records a ResultEntry and
 * interrupts all of them. The start button toggles testRunning and shows the results on stop. The
 * monitor and main threads share the public fields, and results is locked for add and clear.
 */
package app.cputest;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalor.R;
import com.beltalor.functions.ActivityFunctions;

import app.ads.AppUtils;
import app.ads.CpuDirFilter;
import app.ads.CpuStats;
import app.adapter.CpuCoreAdapter;
import app.ui.ContainerFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CpuStressTestFragment extends ContainerFragment {

    public String tag = "FragmentStressTestCpu ";
    /**
     * Replaced by a new object on each updateCpuState call and read by the main-thread pass in
     * CpuMonitorTask.
     */
    public CpuStats.CpuUsage snapshot;
    /**
     * Holds ResultEntry objects, one per closed round; add and clear synchronize on the list
     * itself.
     */
    public ArrayList results = new ArrayList<ResultEntry>();
    public ActivityFunctions activityFunctions;
    public CpuCoreAdapter adapter;
    public Button startButton;
    public ProgressBar runningProgressBar;
    public ProgressBar spinner;
    /**
     * Highest thread count seen at 100 % load during a test; the stop branch does not reset it.
     */
    public int maxThreadCount;
    public Thread monitorThread;
    public ValueAnimator progressAnimator;
    public ProgressBar cpuProgressBar;
    // TextViews
    public TextView percentText, performanceText, maxPerformanceText, coresText, curFreqText, cpuInfoView, curPerformanceText;
    public RecyclerView resultList;
    // Text
    public String maxText, coresCountText, cpuInfoText, currentText, frequencyText;
    /**
     * Counts all live threads in the process; stopStressThreads lowers it until the next tick
     * recounts.
     */
    public int threadCount;
    /**
     * roundPending turns true when a test tick under 100 % starts a stress thread, and is cleared
     * by the next 100 % tick that closes the round.
     */
    public Boolean testRunning = false, roundPending = false;
    /**
     * CpuMonitorTask stops the test once this exceeds 3; the stop branch resets it to 0.
     */
    public int completedRounds;

    public static Boolean newMaxFlag = false;

    public CpuStressTestFragment() {

        super(R.layout.fragment_stress_test_cpu);
    }


    @Override
    public void onDestroy() {
        if (monitorThread != null)
            monitorThread.interrupt();
        // Cancelling and dropping listeners keeps a running animation from writing to this
        // fragment's views after destruction.
        if(progressAnimator != null){
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back stays allowed until a test starts; each click sets it to the opposite of
        // testRunning.
        host.backPressAllowed = true;
        if (host instanceof ActivityFunctions) {
            activityFunctions = (ActivityFunctions) host;
        }

        host.getSupportActionBar().setTitle(R.string.cpu_test);
        percentText = view.findViewById(R.id.tv_progress_CPU_PERCENT); // % text
        cpuProgressBar = view.findViewById(R.id.progress_CPU);      // CPU_LOAD  BAR

        performanceText = view.findViewById(R.id.tv_PERFORMANCE);    // PERFORMANCE

        cpuInfoView = view.findViewById(R.id.tv_CPU_PARAMS);      // CPU PARAMS TEXT
        curFreqText = view.findViewById(R.id.tv_CUR_CPU_FREQ);       // CUR_CPU_FREQ

        maxPerformanceText = view.findViewById(R.id.tv_MAX_PERFORMANCE);
        maxText = host.getString(R.string.max) + ": " + "---";
        maxPerformanceText.setText(maxText);

        curPerformanceText = view.findViewById(R.id.tv_CUR_PERFORMANCE);
        coresText = view.findViewById(R.id.tv_CORES);

        startButton = view.findViewById(R.id.bt_START_TEST);
        spinner = view.findViewById(R.id.progress_spinner_test_running);
        runningProgressBar = view.findViewById(R.id.progress_test_running);

        resultList = view.findViewById(R.id.rv);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch: only the old results are cleared, under the same lock
                // updateCpuState uses when adding.
                if (!testRunning) {
                    startButton.setText(R.string.stop_test);
                    testRunning = true;
                    synchronized (results) {
                        results.clear();
                    }

                    performanceText.setTextColor(ContextCompat.getColorStateList(host, R.color.red));

                    spinner.setVisibility(View.VISIBLE);
                    runningProgressBar.setVisibility(View.VISIBLE);
                    runningProgressBar.setProgress(results.size());

                    Toast.makeText(host, R.string.start_test, Toast.LENGTH_SHORT).show();

                } else {
                    startButton.setText(R.string.start_test);
                    testRunning = false;         // test is stopped

                    performanceText.setTextColor(ContextCompat.getColorStateList(host, R.color.blue));

                    stopStressThreads();
                    completedRounds = 0;
                    spinner.setVisibility(View.GONE);
                    runningProgressBar.setVisibility(View.GONE);

                    // The dialog only appears when at least one round reached 100 % during this
                    // test.
                    if (!results.isEmpty()) {
                        View contentView = host.getLayoutInflater().inflate(R.layout.layout_dialog_cpu_stress_test_result, null);
                        Dialog dialog = AppUtils.DialogHelper.createDialog(
                                host,
                                0,
                                contentView,
                                false);

                        // Подготовка и настройка UI
                        contentView.post(new ResultDialogTask(
                                CpuStressTestFragment.this,
                                contentView,
                                dialog));
                        // ResultDialogTask, queued on contentView, runs on the main thread after
                        // this call and fills in the dialog text.
                        dialog.show();
                    }
                    Toast.makeText(host, R.string.stop_test, Toast.LENGTH_SHORT).show();

                }
                startButton.setSelected(testRunning);
                host.backPressAllowed = !testRunning;

            }
        });

        System.currentTimeMillis();

        // A repeated onViewCreated would otherwise leave two monitor loops writing the same
        // fields.
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
        monitorThread = new Thread(new CpuMonitorTask(this));
        monitorThread.start();


        // Shown until the user confirms once; the OK handler saves the flag as false.
        if (host.appState.showCpuTestDescription) {
            View contentView = host.getLayoutInflater().inflate(R.layout.layout_dialog_cpu_stress_test_description, null);
            Dialog dialog = AppUtils.DialogHelper.createDialog(
                    host,
                    0,
                    contentView,
                    true);

            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.findViewById(R.id.bt_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            host.appState.showCpuTestDescription = false;
                            host.appState.save(host);
                            dialog.cancel();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs on the monitor thread and sets snapshot, the texts and the round state; it uses host
     * only for strings and appState, never views.
     */
    public static void updateCpuState(CpuStressTestFragment fragment) {
        Objects.requireNonNull(fragment);
        int length;
        CpuStats.CpuUsage usage;
        float[] loads;
        // CpuStats keeps the previous tick counts in static lists, so reading and updating them is
        // locked on the class.
        synchronized (CpuStats.class) {
            try {
                // On any failure a single core is assumed.
                length = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
            } catch (Exception e) {
                String err = e.toString();
                length = 1;
            }
            // index 0 is the summary line of /proc/stat, the cores follow
            length++;
            if (CpuStats.coreTicks == null) {
                CpuStats.coreTicks = new ArrayList<>();
            }
            // Padding with nulls lets get(i) below work for every index; null means no earlier
            // sample.
            while (CpuStats.coreTicks.size() < length) {
                CpuStats.coreTicks.add(null);
            }
            usage = null;
            // -1 marks a line with no usable delta; such cores show 0 % and are left out of the
            // sum.
            loads = new float[length];
            for (byte i = 0; i < length; i++) {
                loads[i] = -1.0F;
            }
            try {
                RandomAccessFile file = new RandomAccessFile("/proc/stat", "r");
                try {
                    String line = file.readLine();
                    // Lines are read in order while they contain cpu, so entry i pairs with line
                    // i: 0 for the summary, then one per core.
                    for (byte i = 0; i < length && line.contains("cpu"); i++) {
                        CpuStats.CpuTicks ticks = CpuStats.parseCoreTicks(i, line);
                        Objects.toString(ticks);
                        if (ticks != null) {
                            CpuStats.CpuTicks previous = CpuStats.coreTicks.get(i);
                            if (previous != null) {
                                // Load is the share of busy ticks between two calls: busy 1000 to
                                // 1300 and total 4000 to 4600 gives 300 / 600 = 0.5. On the first
                                // call there is no previous entry, so every load stays -1.
                                float busy = ticks.busy - previous.busy;
                                float total = ticks.total - previous.total;
                                if (busy > 0.0F && total > 0.0F) {
                                    loads[i] = busy / total;
                                }
                            }
                            // Kept as the baseline for the next call, whether or not a load was
                            // computed.
                            CpuStats.coreTicks.set(i, ticks);
                            line = file.readLine();
                        }
                    }
                } finally {
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                String err = e.toString();
            }
        }

        CpuStats.CpuUsage result = new CpuStats.CpuUsage();
        // Only indexes 1 to length - 1 become CoreSample entries, and index n reads sysfs cpu n -
        // 1.
        if (length >= 2) {
            float loadSum = 0.0F;
            for (int core = 1; core < length; core++) {
                float load = loads[core];
                if (load > 0.0F) {
                    loadSum += load;
                }
                if (load < 0.0F) {
                    load = 0.0F;
                }
                int cpu = core - 1;
                CpuStats.CoreSample info = new CpuStats.CoreSample();
                try {
                    Integer.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_min_freq"))
                            .intValue();
                } catch (Exception e) {
                    String err = e.toString();
                }
                int maxFreq;
                try {
                    // Each sysfs read falls back to -1 when the file is missing or not a number.
                    maxFreq = Integer.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_max_freq"));
                } catch (Exception e) {
                    String err = e.toString();
                    maxFreq = -1;
                }
                info.maxFreq = maxFreq;
                int curFreq;
                try {
                    curFreq = Integer.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/scaling_cur_freq"));
                } catch (Exception e) {
                    String err = e.toString();
                    curFreq = -1;
                }
                info.curFreq = curFreq;
                long idleTime;
                try {
                    idleTime = Long.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpuidle/state0/time"));
                } catch (Exception e) {
                    String err = e.toString();
                    idleTime = -1L;
                }
                info.timestamp = idleTime;
                info.loadPercent = Math.round(load * 100.0F);
                try {
                    Integer.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpuidle/state0/usage")).intValue();
                } catch (Exception e) {
                    String err = e.toString();
                }
                try {
                    Integer.valueOf(CpuStats.readValue("/sys/devices/system/cpu/cpu" + cpu + "/cpu_capacity")).intValue();
                } catch (Exception e) {
                    String err = e.toString();
                }
                result.cores.add(info);
            }
            int totalLoad;
            // The sum is 0 on the first call, or when no core showed positive busy and total
            // deltas.
            if (loadSum <= 0.0F) {
                // no load from /proc/stat: estimate it from the delay between two calls
                synchronized (CpuStats.class) {
                    if (CpuStats.lastSample == null) {
                        (CpuStats.lastSample = new ArrayList<>()).add(null);
                    }
                    CpuStats.CoreSample sample = new CpuStats.CoreSample();
                    sample.timestamp = System.currentTimeMillis();
                    CpuStats.CoreSample previous = CpuStats.lastSample.get(0);
                    if (previous != null) {
                        // The monitor sleeps 500 ms between calls, so extra time counts as load.
                        // 750 ms gives (750 - 500) / 500 * 100 = 50, 1200 ms gives 140, clamped to
                        // 100, and 502 ms rounds to 0, raised to 1. A gap of 500 ms or less reuses
                        // the previous sample's loadPercent, and the first call uses 1.
                        float elapsed = sample.timestamp - previous.timestamp;
                        float interval = 500L;
                        if (!(elapsed > interval)) {
                            totalLoad = previous.loadPercent;
                        } else {
                            totalLoad = Math.round((elapsed - interval) / interval * 100.0F);
                            if (totalLoad > 100) {
                                totalLoad = 100;
                            } else if (totalLoad < 1) {
                                totalLoad = 1;
                            }
                        }
                    } else {
                        totalLoad = 1;
                    }
                    CpuStats.lastSample.set(0, sample);
                }
                // spread the estimated load over the cores
                List<CpuStats.CoreSample> cores = result.cores;
                synchronized (CpuStats.class) {
                    int size = cores.size();
                    // remaining starts as the combined load of all cores, for example 200 for 50 %
                    // over 4 cores. Each step subtracts the previous core's value, and the last
                    // core takes what is left, so with two or more cores the values add up to
                    // totalLoad * size.
                    int remaining = totalLoad * size;
                    int previousLoad = 0;
                    for (int i = 0; i < size; i++) {
                        CpuStats.CoreSample info = cores.get(i);
                        remaining -= previousLoad;
                        int share = remaining / (size - i);
                        int upper;
                        if (remaining > 100) {
                            upper = 100;
                        } else {
                            upper = remaining;
                        }
                        if (i == 0) {
                            info.loadPercent = AppUtils.between(totalLoad, upper);
                        } else if (i < size - 1) {
                            info.loadPercent = AppUtils.between(share, upper);
                        } else {
                            info.loadPercent = remaining;
                        }
                        previousLoad = info.loadPercent;
                    }
                }
                result.cores = cores;
            } else {
                // Divides by the core count, not the line count: four cores at 0.5, 0.25, 1.0 and
                // 0.25 sum to 2.0, giving round(200 / 4) = 50.
                length--;
                totalLoad = Math.round(loadSum * 100.0F / length);
            }
            // Total load in percent; 100 or more closes a round.
            result.totalLoad = totalLoad;
            usage = result;
        }
        fragment.snapshot = usage;

        // The CPU description and core count are built once, from the first call's snapshot.
        if (fragment.cpuInfoText == null) {
            int coresCount = fragment.snapshot.cores.size();
            fragment.coresCountText = fragment.host.getString(R.string.cores) + " (" + coresCount + ")";

            HashMap<String, CpuStats.CpuInfoEntry> content;
            String processor = null;
            try {
                content = CpuStats.readCpuInfo();
                content.toString();
                // processor stays null, printed as null, when cpuinfo lacks a Processor entry or
                // reading fails.
                CpuStats.CpuInfoEntry cpuParam = content.get("Processor");
                processor = cpuParam.value;
            } catch (Exception e) {
                String err = e.toString();
            }

            // Sysfs cpufreq values are in kHz, so dividing by 1e6 gives GHz: 1804800 becomes
            // 1.8048, rounded half-up to 1.80, which doubleValue prints as 1.8.
            double ghz = fragment.snapshot.averageMaxFreq() / 1E06F;
            String ghzText = new BigDecimal(ghz).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + " GHz";

            fragment.cpuInfoText = fragment.host.getString(R.string.cpu);
            fragment.cpuInfoText += ": " + processor;
            fragment.cpuInfoText += "\n" + fragment.host.getString(R.string.number_cores) + ": " + coresCount;
            fragment.cpuInfoText += ", " + fragment.host.getString(R.string.frequency) + ": " + ghzText;
        }

        fragment.frequencyText = fragment.host.getString(R.string.frequency);
        fragment.frequencyText += ": " + (fragment.snapshot.averageCurFreq() / 1000) + " MHz";

        // CURRENT потоков

        fragment.threadCount = Thread.getAllStackTraces().keySet().size();
        // threadCount includes the app's own threads as well as the stress threads.
        fragment.currentText = fragment.host.getString(R.string.current) + ": " + fragment.threadCount;

        // At 100 % a round closes. A new maximum is recorded, and a result is stored if a stress
        // thread was started since the last close. All stress threads are interrupted so load
        // falls for the next round.
        if (fragment.snapshot.totalLoad >= 100) {
            if(fragment.testRunning && fragment.threadCount > fragment.maxThreadCount) {
                fragment.maxThreadCount = fragment.threadCount;
                fragment.maxText = fragment.host.getString(R.string.max) + ": " + fragment.maxThreadCount;

                fragment.host.appState.timer.elapsed = 0L;
                fragment.host.appState.timer.startTime = 0L;
                newMaxFlag = true;

            }
            if(fragment.testRunning && fragment.roundPending) {
                ResultEntry entry = fragment.new ResultEntry(fragment.threadCount, fragment.frequencyText);
                synchronized (fragment.results) {
                    fragment.results.add(entry);
                }
            }
            fragment.stopStressThreads();
            if(fragment.roundPending) {
                fragment.roundPending = false;
                fragment.completedRounds++;
            }

        } else if (fragment.snapshot.totalLoad < 100) {
            if(fragment.testRunning) {
                // Each tick under 100 % adds one busy thread, so load climbs until a 100 % sample
                // closes the round.
                fragment.roundPending = true;
                Thread stressThread = new Thread(new InterruptWaiterTask(fragment));
                // stopStressThreads finds these threads by this exact name.
                stressThread.setName("CPU STRESS TEST");
                stressThread.start();
            }
        }

    }

    /**
     * Matches threads by name across the whole process; threadCount drops by one per match until
     * updateCpuState recounts.
     */
    public void stopStressThreads() {
        ArrayList<Thread> threads = new ArrayList<>(Thread.getAllStackTraces().keySet());
        for (Thread thread : threads) {
            if (thread.getName().equals("CPU STRESS TEST")) {
                thread.interrupt();
                threadCount--;
            }
        }
    }


    /**
     * threadCount is the number of threads reached at 100 % load. label is the frequency
     * text of that sample.
     */
    public final class ResultEntry {
        public int threadCount;
        public String label;

        public ResultEntry(int threadCount, String label) {
            this.threadCount = threadCount;
            this.label = label;
        }

    }

}
