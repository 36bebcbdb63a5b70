/*
 * Picasso transformation that center-crops and scales an image to a size × size square with
 * ThumbnailUtils.
 */
package app.ads;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public final class SquareThumbnailTransform implements Transformation {
	public final int size;
	public final ImageView view;

	public SquareThumbnailTransform(int size, ImageView view) {
		this.size = size;
		this.view = view;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap squared = ThumbnailUtils.extractThumbnail(source, size, size);
		Formatter.formatFileSize(view.getContext(), squared.getByteCount());
		// Picasso requires the input to be recycled when a different bitmap is returned. When
		// extractThumbnail returns the same bitmap, it must be returned without being recycled.
		if (squared != source) {
			source.recycle();
			source = squared;
		}
		return source;
	}

	@Override
	public String key() {
		return "square()";
	}
}
