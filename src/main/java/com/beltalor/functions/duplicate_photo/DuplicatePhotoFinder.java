/*
 * Finds pairs of near-identical photos. Image paths come either from a MediaStore query, which
 * keeps files of at least 2048000 bytes with the newest first, or from a directory listing.
 * processNext then consumes the paths list from the front, pairing each head with a later image
 * modified within two minutes whose pixels differ little on average. While it runs, progress and
 * the final result reach the attached activity's UI thread through runnables, and publishResult
 * also stores a copied ScanResult. The shared state is paths, pairs, the counters and
 * lastUiUpdate. scanThread must be set before processNext or postProgress runs, because both read
 * its interrupt flag, which cancel sets.
 */
package com.beltalor.functions.duplicate_photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import filters.ImageFileFilter;
import app.ui.MainActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class DuplicatePhotoFinder {
	public static DuplicatePhotoFinder instance;
	/**
	 * Percent that the similarity score in isSimilar must strictly exceed; it is static, so a
	 * change applies to every finder at once.
	 */
	public static int similarityThreshold = 80;
	public Context context;
	public ScanListener listener;
	/**
	 * totalCount is only read here, when it is copied into ScanResult; processedCount rises once
	 * per processNext round, that is, once per head path taken.
	 */
	public int totalCount;
	public int processedCount;
	/**
	 * Work queue of image paths: processNext removes index 0 each round, so the list shrinks by
	 * one path per round and ends empty unless the scan is interrupted.
	 */
	public List<String> paths = new ArrayList<>();
	/**
	 * Grows by one DuplicatePair per match and is never cleared here.
	 */
	public List<DuplicatePair> pairs = new ArrayList<>();
	public MainActivity2 activity;
	/**
	 * Both processNext and postProgress dereference this thread to poll its interrupt flag, so it
	 * must be assigned before either runs.
	 */
	public Thread scanThread;
	/**
	 * Time of the last UI post; processNext posts progress only when more than 250 ms have passed
	 * since this time.
	 */
	public long lastUiUpdate;

	static {
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
	}

	/**
	 * Queries MediaStore's external files table for rows whose mime_type starts with image/ and
	 * returns their DATA paths; a query that yields no cursor gives an empty list.
	 */
	public static List queryImagePaths(Context context) {
		Boolean sort = true;
		Uri contentUri = MediaStore.Files.getContentUri("external");
		String[] projection = {MediaStore.MediaColumns.DATA};
		String selection = "mime_type LIKE ?";
		String[] selectionArgs = new String[]{"image/%"};
		// sort is never null here, so the rows always come newest-modified first.
		String sortOrder = sort != null ? "date_modified DESC" : null;
		try (Cursor c = context.getContentResolver().query(contentUri, projection, selection,
																											 selectionArgs, sortOrder)) {
			List<String> paths = new ArrayList<>();

			if (c != null) {
				// LinkedHashSet drops duplicate paths while keeping the cursor's newest-first
				// order.
				Set<String> pathsSet = new LinkedHashSet<>();
				if (c.moveToFirst()) {
					do {
						try {
							String value = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
							// File.length returns 0 for a missing file, so paths to deleted files
							// fail the 2048000-byte minimum; a row that throws is skipped and the
							// loop goes on.
							if (value != null && new File(value).length()>=2048000) {
								pathsSet.add(value);
							}
						}
						catch (Exception ignore) {
						}
					}
					while (c.moveToNext());
					c.close();
				}
				paths = new ArrayList<>(pathsSet);
			}
			return paths;
		}
	}

	/**
	 * Returns the absolute paths of the entries in dir that ImageFileFilter accepts, in listFiles
	 * order and without descending into subfolders; instance is only checked for null.
	 */
	public static List listFilePaths(DuplicatePhotoFinder instance, File dir) {
		Objects.requireNonNull(instance);
		List<String> result = new ArrayList<>();
		File[] files = dir.listFiles(new ImageFileFilter());

		// listFiles returns null when dir is not a readable directory, and the result is then an
		// empty list.
		if (files != null && files.length > 0) {
			for (File file : files) {
				result.add(file.getAbsolutePath());
			}
		}

		return result;
	}

	/**
	 * Returns the input object itself when it already has the wanted size, so the caller may get
	 * no copy; otherwise it scales without bilinear filtering.
	 */
	public final Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
		if (bitmap.getWidth() == wantedWidth && bitmap.getHeight() == wantedHeight) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, false);
	}

	// The short side becomes 100 px; {0,0} means the image is already small enough.
	public final int[] computeThumbnailSize(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int long_side = Math.max(width,height);
		int short_side = Math.min(width,height);

		if (short_side <= 100) return new int[] {0,0};

		// Example: 4000x3000 gives a ratio of 1.333, so the short side becomes 100 and the long
		// side round(133.3) = 133, returned as {100, 133} in that order whatever the orientation.
		float ratio = (float) long_side/short_side;

		short_side = 100;
		long_side = Math.round(short_side*ratio);

		return new int[] {short_side,long_side};
	}

	/**
	 * Stamps lastUiUpdate and posts UpdateTotalRunnable to the UI thread, but only while a
	 * listener is set, the scan thread is not interrupted and the activity is not destroyed.
	 */
	public static void postProgress(DuplicatePhotoFinder finder){
		if (finder.listener!=null && !finder.scanThread.isInterrupted() && finder.activity!=null) {
			if (!finder.activity.isDestroyed()){
				finder.lastUiUpdate = System.currentTimeMillis();
				finder.activity.runOnUiThread(new UpdateTotalRunnable(finder));
			}
		}
	}

	// Similarity in percent, from the mean RGB difference of equally sized bitmaps.
	public static Boolean isSimilar(Bitmap bitmap1, Bitmap bitmap2) {
		int width1 = bitmap1.getWidth();
		int width2 = bitmap2.getWidth();
		int height1 = bitmap1.getHeight();
		int height2 = bitmap2.getHeight();
		// Bitmaps of different sizes never count as similar, so no pixels are read for them.
		if ((width1 != width2) || (height1 != height2)) return false;

		// A long holds the sum of absolute red, green and blue differences over every pixel.
		long diff = 0L;

		for (int y = 0; y < height1; y++) {
			for (int x = 0; x < width1; x++) {
				int pixel1 = bitmap1.getPixel(x, y);
				int pixel2 = bitmap2.getPixel(x, y);
				diff = diff+Math.abs(Color.red(pixel1)-Color.red(pixel2));
				diff = diff+Math.abs(Color.green(pixel1)-Color.green(pixel2));
				diff = diff+Math.abs(Color.blue(pixel1)-Color.blue(pixel2));
			}
		}
		double channelCount = (double) width1*height1*3;
		double meanDiff = diff / channelCount;

		// Example: a mean channel difference of 51 gives 100 - 51/255*100 = 80, which does not
		// exceed the default threshold of 80, so the result is false; identical bitmaps score 100.
		double result = 100.0 - meanDiff / 255.0 * 100.0;

		return result>similarityThreshold;
	}

	/**
	 * Compares the head path (paths[0]) with each later path modified within two minutes of it. On
	 * the first match it records a pair and drops the head; otherwise it drops the head. Either way
	 * the loop goes on with the next head, one round per path, so a long list needs no deeper stack.
	 */
	public final void processNext() {
		// Each pass of this labelled loop is one round for the current head; once scanThread is
		// interrupted, the scan ends at the next check with paths only partly consumed.
		next: while (!scanThread.isInterrupted()) {

		processedCount++;
		if (listener!=null && !scanThread.isInterrupted() && activity!=null) {
			// Progress reaches the UI at most once per 250 ms, however quickly the rounds go.
			if (!activity.isDestroyed() && System.currentTimeMillis() - lastUiUpdate > 250) {
				lastUiUpdate = System.currentTimeMillis();
				activity.runOnUiThread(new ShowResultsRunnable(this));
			}
		}
		File firstFile = null;
		for (int i = 0; i < paths.size(); i++) {
			try {
				if (scanThread.isInterrupted()) return;
				File imageFile = new File(paths.get(i));
				// The first path seen, index 0, becomes the head, and every later path is a
				// candidate.
				if (firstFile == null) {
					firstFile = imageFile;
					continue;
				}

				// Candidates whose modification time is more than 120000 ms (two minutes) from the
				// head's are skipped before any decoding.
				if (Math.abs(firstFile.lastModified()-imageFile.lastModified())>2*60*1000){
					continue;
				}

				Bitmap bitmap1 = BitmapFactory.decodeFile(firstFile.getAbsolutePath());
				Bitmap bitmap2 = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				// An undecodable image gives null: the pair is skipped, the other bitmap recycled.
				if (bitmap1 == null || bitmap2 == null) {
					if (bitmap1 != null) bitmap1.recycle();
					if (bitmap2 != null) bitmap2.recycle();
					continue;
				}

				int[] thumbnailSize1 = computeThumbnailSize(bitmap1);
				int[] thumbnailSize2 = computeThumbnailSize(bitmap2);

				Bitmap scaled1;
				Bitmap scaled2;
				// When both images have a short side over 100, they are compared as thumbnails;
				// otherwise the full-size bitmaps are compared, and isSimilar accepts those only
				// when their dimensions match.
				if (thumbnailSize1[0]>0 && thumbnailSize2[0]>0){
					if (thumbnailSize1[0]!=thumbnailSize2[0]) {
						bitmap1.recycle();
						bitmap2.recycle();continue;
					}
					scaled1 = scaleBitmap(bitmap1,thumbnailSize1[0],thumbnailSize1[1]);
					scaled2 = scaleBitmap(bitmap2,thumbnailSize2[0],thumbnailSize2[1]);
				} else {
					scaled1 = bitmap1;
					scaled2 = bitmap2;
				}

				// The bitmaps are recycled before the result is used; a recorded pair keeps only
				// the two paths.
				Boolean isSimilar = isSimilar(scaled1, scaled2);
				bitmap1.recycle();
				bitmap2.recycle();
				scaled1.recycle();
				scaled2.recycle();
				if (isSimilar) {
					DuplicatePair duplicatePair = new DuplicatePair(firstFile.getAbsolutePath(),imageFile.getAbsolutePath());
					pairs.add(duplicatePair);
					// The matched candidate stays in paths, so it can later become a head and pair
					// with further images.
					paths.remove(0);
					continue next;
				}
			}
			catch (Exception e) {
			}
		}

		// No match for the head: drop it and go on. A single remaining path is removed and the
		// next round ends on the empty list.
		if (!paths.isEmpty()) {
			paths.remove(0);
			continue;
		}
		return;
		}
	}

	/**
	 * Only sets the interrupt flag: processNext notices it at its next check and returns, and
	 * postProgress stops posting.
	 */
	public final void cancel() {
		if (scanThread!=null) scanThread.interrupt();
	}

	public interface ScanListener {

	}

	public static final class DuplicatePair {
		/**
		 * UI state flags, all false when the pair is created; leftPath is the head path and
		 * rightPath is the later match.
		 */
		public Boolean leftChecked = false;
		public Boolean rightChecked = false;
		public Boolean leftDeleted = false;
		public Boolean rightDeleted = false;
		public String leftPath;
		public String rightPath;

		public DuplicatePair(String firstPath, String secondPath) {
			this.leftPath = firstPath;
			this.rightPath = secondPath;
		}
	}

	/**
	 * Snapshot of a scan: the constructor copies both lists into new ArrayLists, so later removals
	 * from the finder's paths leave the snapshot unchanged.
	 */
	public static final class ScanResult {
		public int totalCount;
		public int processedCount;
		public ArrayList paths;
		public ArrayList<DuplicatePair> pairs;
		public long timestamp;

		public ScanResult(int totalCount, int processedCount, List<String> paths, List<DuplicatePair> pairs, long timestamp){
			this.totalCount = totalCount;
			this.processedCount = processedCount;
			this.paths = new ArrayList(paths);
			this.pairs = new ArrayList(pairs);
			this.timestamp = timestamp;
		}
	}

	/**
	 * Stores a snapshot in the static ActivityDuplicatePhoto.cachedResult, ignoring any failure,
	 * then posts FinishScanRunnable to a live activity; unlike postProgress, it does not check the
	 * interrupt flag.
	 */
	public static void publishResult(DuplicatePhotoFinder finder){
		Objects.requireNonNull(finder);
		try {
			ActivityDuplicatePhoto.cachedResult = new ScanResult(finder.totalCount,finder.processedCount,finder.paths,finder.pairs, System.currentTimeMillis());
		}
		catch (Exception e){}

		if (finder.listener!=null && finder.activity!=null) {
			if (!finder.activity.isDestroyed()){
				finder.lastUiUpdate = System.currentTimeMillis();
				finder.activity.runOnUiThread(new FinishScanRunnable(finder));
			}
		}
	}
}
