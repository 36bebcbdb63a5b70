package app.ads;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: "cpu" followed by digits, such as
 * cpu0 or cpu12, but not cpufreq or cpuidle.
 */
public final class CpuDirFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
