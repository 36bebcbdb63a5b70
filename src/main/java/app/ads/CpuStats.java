/*
 * Reads CPU information from the Linux /proc files. readCpuInfo turns /proc/cpuinfo into key/value
 * pairs, readValue returns the contents of a small file such as a sysfs entry, and parseCoreTicks
 * turns one /proc/stat line into busy and total tick counts. CpuUsage groups per-core samples and
 * averages their frequencies.
 */
package app.ads;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CpuStats {
	public static ArrayList<CpuTicks> coreTicks;
	public static ArrayList<CoreSample> lastSample;

	/**
	 * One reading for a single core: its time, current and maximum frequency, and load percentage.
	 */
	public static final class CoreSample {
		public long timestamp;
		public int curFreq;
		public int loadPercent;
		public int maxFreq;
	}

	public static final class CpuInfoEntry {
		public String key;
		public String value;

		public CpuInfoEntry(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Tick counts from one /proc/stat line. The load over an interval comes from the changes in
	 * busy and total between two samples.
	 */
	public static final class CpuTicks {
		public float total;
		public float busy;

		public CpuTicks(float busy, float total) {
			this.busy = busy;
			this.total = total;
		}
	}

	public static final class CpuUsage {
		public int totalLoad;
		public List<CpuStats.CoreSample> cores = new ArrayList<>();

		/**
		 * Mean of the per-core current frequencies. Returns 0 when they sum to 0, which also avoids
		 * dividing by zero on an empty list.
		 */
		public int averageCurFreq() {
			int sum = 0;
			for (CoreSample core : cores) {
				sum += core.curFreq;
			}
			if (sum > 0) {
				sum /= cores.size();
			}
			return sum;
		}

		/**
		 * Averages the maximum frequencies over cores whose maximum is positive. For example, 40, 0
		 * and 20 sum to 60 over 2 cores, giving 30.
		 */
		public int averageMaxFreq() {
			int sum = 0;
			int count = 0;
			for (CoreSample core : cores) {
				if (core.maxFreq <= 0) {
					count++;
				}
				sum += core.maxFreq;
			}
			if (sum > 0) {
				// count held the number of non-positive cores; here it becomes the number of
				// positive ones. sum can only be positive when at least one core is positive, so
				// count is at least 1 here.
				count = cores.size() - count;
				if (count > 0) {
					sum /= count;
				}
			}
			return sum;
		}
	}

	/**
	 * Keys repeat once per core, as with "processor", so the last core's value wins. Lines with no
	 * value after the colon split to one part and are skipped, as are values that contain another
	 * colon. An IOException returns whatever was read so far.
	 */
	public static HashMap<String, CpuInfoEntry> readCpuInfo() {
		HashMap<String, CpuInfoEntry> result = new HashMap<>();
		try (FileReader frCpuInfo = new FileReader("/proc/cpuinfo")) {
			BufferedReader brCpuInfo = new BufferedReader(frCpuInfo, 8192);

			String aLine;
			while ((aLine = brCpuInfo.readLine()) != null) {
				CpuInfoEntry entry = null;
				String[] pair = aLine.split(":");
				if (pair != null && pair.length == 2 && pair[0] != null && pair[1] != null) {
					entry = new CpuInfoEntry(pair[0].trim(), pair[1].trim());
				}
				if (entry != null) {
					result.put(entry.key, entry);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Lines are joined with no separator, so a file of "a" and "b" returns "ab". The reader is
	 * closed even when reading throws.
	 */
	public static String readValue(String fileName) throws Exception {
		RandomAccessFile reader = new RandomAccessFile(fileName, "r");
		StringBuilder stringBuilder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			return stringBuilder.toString();
		} finally {
			reader.close();
		}
	}

	public static CpuTicks parseCoreTicks(int coreNum, String line) {
		try {
			// coreNum 0 selects the aggregate "cpu " line; coreNum n selects "cpun-1 ", so 1
			// matches "cpu0 ". Any other line returns null.
			if (line.contains(coreNum > 0 ? new StringBuilder().append("cpu").append(coreNum - 1).append(" ").toString() : "cpu ")) {
				String[] fields = line.split(" +");
				// Busy is user + nice + system. Total adds idle, iowait, irq, softirq and steal.
				// For "cpu0 100 5 50 800 10 2 3 0", busy is 155 and total is 970. Short or
				// non-numeric lines throw, are caught, and return null.
				float busy = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]);
				float total = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[4]) + Long.parseLong(fields[5]) + Long.parseLong(fields[6]) + Long.parseLong(fields[7]) + Long.parseLong(fields[8]);
				return new CpuTicks(busy, total);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
