/*
 * Holds the views of a screen with a toolbar, a button and four nested setting-row bindings under
 * a LinearLayout root; it only stores what its constructor is given.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final SettingItemBinding defaultMode;

  @NonNull
  public final SettingItemBinding maximumStandbyTime;

  @NonNull
  public final SettingItemBinding sleepMode;

  @NonNull
  public final SettingItemBinding smartPower;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarButtonBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton button,
      @NonNull SettingItemBinding firstRow, @NonNull SettingItemBinding secondRow,
      @NonNull SettingItemBinding thirdRow, @NonNull SettingItemBinding fourthRow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    // Rows map by position: first to defaultMode, second to maximumStandbyTime, third to
    // sleepMode, fourth to smartPower, so callers must pass them in that order.
    this.defaultMode = firstRow;
    this.maximumStandbyTime = secondRow;
    this.sleepMode = thirdRow;
    this.smartPower = fourthRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
