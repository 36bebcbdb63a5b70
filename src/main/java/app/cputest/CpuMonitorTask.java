/*
 * Drives the stress test as a background loop. Every 500 ms it refreshes the fragment's CPU
 * figures through updateCpuState on its own thread, then posts one pass to the host activity's
 * main thread, because only that thread may touch views. That pass copies the prepared texts into
 * views, refreshes the core list and animates the load bar. The monitor thread writes the
 * fragment's public fields and the main thread reads them. An interrupt of monitorThread, from
 * onDestroy or a repeated onViewCreated, ends the loop.
 */
package app.cputest;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.beltalor.R;

import app.adapter.CpuCoreAdapter;

public final class CpuMonitorTask implements Runnable {
    public final CpuStressTestFragment fragment;

    public CpuMonitorTask(CpuStressTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Checked once per tick; an interrupt that arrives during the sleep throws instead and
            // lands in the catch below.
            while (!fragment.monitorThread.isInterrupted()) {
                // ВОТ ЭТОТ МЕТОД РЕАЛИЗУЕТ ДОБАВЛЯЕТ В snapshot РАЗЛИЧНЫЕ ПАРАМЕТРЫ
                CpuStressTestFragment.updateCpuState(fragment);

                // ============ ОБНОВЛЕНИЕ ИНТЕРФЕЙСА ============

                fragment.host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // CPU параметры
                        fragment.cpuInfoView.setText(fragment.cpuInfoText);
                        fragment.curFreqText.setText(fragment.frequencyText);
                        Boolean defaultFreq =
                                fragment.snapshot.averageCurFreq()
                                        >= fragment.snapshot.averageMaxFreq();

                        // Red marks an average current frequency at or above the average maximum,
                        // for example 1800 against 1800.
                        if (defaultFreq) {
                            fragment.curFreqText.setTextColor(
                                    ContextCompat.getColor(
                                            fragment.host,
                                            R.color.red)
                            );
                        } else {
                            fragment.curFreqText.setTextColor(
                                    ContextCompat.getColor(
                                            fragment.host,
                                            R.color.text_color_black)
                            );
                        }

                        // Performance texts
                        fragment.curPerformanceText.setText(fragment.currentText);
                        fragment.maxPerformanceText.setText(fragment.maxText);
                        fragment.coresText.setText(fragment.coresCountText);

                        // Then update adapter
                        if (fragment.adapter == null) {
                            // Only the first tick builds the adapter; later ticks swap in the new
                            // core list and notify.
                            fragment.adapter = new CpuCoreAdapter(fragment.resultList,
                                    fragment.snapshot.cores);
                        } else {
                            fragment.adapter.coreList = fragment.snapshot.cores;
                            fragment.adapter.notifyDataSetChanged();
                        }

                        // The bar advances one step per recorded round.
                        fragment.runningProgressBar.setProgress(fragment.results.size());

                        int percent = fragment.snapshot.totalLoad;
                        // CPU stress circle bar
                        fragment.cpuProgressBar.post(
                                new ProgressAnimationTask(fragment,percent));


                        // Когда цикл пройден больше трёх раз, останавливаем тест.
                        if (fragment.completedRounds > 3 && fragment.testRunning) {
                            // completedRounds over 3 means four finished rounds. While testRunning
                            // is true, a click takes the button's stop branch, which ends the test
                            // and shows the results.
                            fragment.startButton.callOnClick();
                        }
                    }
                });

                // updateCpuState also assumes this 500 ms gap when it estimates load from delay.
                Thread.sleep(500); // base timer frequency
            }
        } catch (Exception ex) {
            String tag = fragment.tag;
            String exText = ex.toString();
            fragment.stopStressThreads();
            // InterruptedException is the normal shutdown path and ends quietly; any other failure
            // shows an error toast and closes the host activity.
            if(!(ex instanceof InterruptedException)){
                fragment.host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.host, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show();
                        fragment.host.finish();
                    }
                });
            }
        }
    }
}
