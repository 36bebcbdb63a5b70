package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_battery_diagnostics, looked up by ActivityBatteryInfo.
 */
public final class ActivityBatteryInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ValueRowBinding batteryCharge;

  @NonNull
  public final TextView batteryCurrent;

  @NonNull
  public final TextView batteryCurrentStatus;

  @NonNull
  public final TextView batteryHealth;

  @NonNull
  public final TextView batteryMaxCapacity;

  @NonNull
  public final TextView batteryRemainingRuntime;

  @NonNull
  public final TextView batteryTechnology;

  @NonNull
  public final ValueRowBinding batteryTemperature;

  @NonNull
  public final ValueRowBinding batteryVoltage;

  @NonNull
  public final TextView batteryWear;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final LinearLayout parentBatteryRemainingRuntime;

  @NonNull
  public final LinearLayout parentBatteryWear;

  @NonNull
  public final ProgressBar progressBatteryRemainingRuntime;

  public ActivityBatteryInfoBinding(@NonNull LinearLayout rootView, @NonNull ValueRowBinding batteryCharge,
      @NonNull TextView batteryCurrent, @NonNull TextView batteryCurrentStatus,
      @NonNull TextView batteryHealth, @NonNull TextView batteryMaxCapacity,
      @NonNull TextView batteryRemainingRuntime, @NonNull TextView batteryTechnology,
      @NonNull ValueRowBinding batteryTemperature, @NonNull ValueRowBinding batteryVoltage,
      @NonNull TextView batteryWear, @NonNull AppCompatButton btNext,
      @NonNull LinearLayout parentBatteryRemainingRuntime, @NonNull LinearLayout parentBatteryWear,
      @NonNull ProgressBar progressBatteryRemainingRuntime) {
    this.rootView = rootView;
    this.batteryCharge = batteryCharge;
    this.batteryCurrent = batteryCurrent;
    this.batteryCurrentStatus = batteryCurrentStatus;
    this.batteryHealth = batteryHealth;
    this.batteryMaxCapacity = batteryMaxCapacity;
    this.batteryRemainingRuntime = batteryRemainingRuntime;
    this.batteryTechnology = batteryTechnology;
    this.batteryTemperature = batteryTemperature;
    this.batteryVoltage = batteryVoltage;
    this.batteryWear = batteryWear;
    this.btNext = btNext;
    this.parentBatteryRemainingRuntime = parentBatteryRemainingRuntime;
    this.parentBatteryWear = parentBatteryWear;
    this.progressBatteryRemainingRuntime = progressBatteryRemainingRuntime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
