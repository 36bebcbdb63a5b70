package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one inflated layout: a button, a toolbar and four setting rows. Each row is
 * its own SettingItemBinding. The constructor takes every view ready-made and looks nothing up
 * itself.
 */
public final class ToolbarButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final SettingItemBinding firstRow;

  @NonNull
  public final SettingItemBinding secondRow;

  @NonNull
  public final SettingItemBinding thirdRow;

  @NonNull
  public final SettingItemBinding fourthRow;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarButtonBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton button,
      @NonNull SettingItemBinding firstRow, @NonNull SettingItemBinding secondRow,
      @NonNull SettingItemBinding thirdRow, @NonNull SettingItemBinding fourthRow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
