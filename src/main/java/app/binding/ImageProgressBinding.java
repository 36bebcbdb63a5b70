/*
 * Holds typed references to the views of one layout: an image, a progress bar, a toolbar, two text
 * views and a nested two-text row binding, with a LinearLayout as root. It only stores what its
 * constructor receives; lookup of the views happens elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TwoTextRowBinding innerRow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  public ImageProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView image, @NonNull TwoTextRowBinding innerRow,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.image = image;
    // The nested row is kept as its own binding, so its label and value are reached through
    // innerRow.
    this.innerRow = innerRow;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
