/*
 * Binds one settings row layout: a LinearLayout root holding a title, description, radio button, a
 * params container and ten value text views. bind finds each child by id in a fixed order and
 * builds the binding only when all are present; the first missing id ends the search and is
 * reported in a NullPointerException. The constructor and getRoot just store and return those
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltalor.R;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout params;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView valueAutoSync;

  @NonNull
  public final TextView valueBluetooth;

  @NonNull
  public final TextView brightness;

  @NonNull
  public final TextView valueDoNotDisturb;

  @NonNull
  public final TextView valueNotificationSound;

  @NonNull
  public final TextView screenTimeout;

  @NonNull
  public final TextView valueTouchSounds;

  @NonNull
  public final TextView valueTouchVibration;

  @NonNull
  public final TextView valueVibration;

  @NonNull
  public final TextView valueWiFi;

  /**
   * Arguments must come in the order bind passes them, since many share the TextView type and a
   * swap would not be caught by the compiler.
   */
  public SettingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull LinearLayout params, @NonNull RadioButton radioButton, @NonNull TextView title,
      @NonNull TextView valueAutoSync, @NonNull TextView valueBluetooth,
      @NonNull TextView valueBrightness, @NonNull TextView valueDoNotDisturb,
      @NonNull TextView valueNotificationSound, @NonNull TextView valueScreenTimeout,
      @NonNull TextView valueTouchSounds, @NonNull TextView valueTouchVibration,
      @NonNull TextView valueVibration, @NonNull TextView valueWiFi) {
    this.rootView = rootView;
    this.description = description;
    this.params = params;
    this.radioButton = radioButton;
    this.title = title;
    this.valueAutoSync = valueAutoSync;
    this.valueBluetooth = valueBluetooth;
    // The constructor's valueBrightness argument is stored in the field brightness, and
    // valueScreenTimeout below goes into screenTimeout.
    this.brightness = valueBrightness;
    this.valueDoNotDisturb = valueDoNotDisturb;
    this.valueNotificationSound = valueNotificationSound;
    this.screenTimeout = valueScreenTimeout;
    this.valueTouchSounds = valueTouchSounds;
    this.valueTouchVibration = valueTouchVibration;
    this.valueVibration = valueVibration;
    this.valueWiFi = valueWiFi;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root passed in at construction; bind supplies the view it was given.
    return rootView;
  }

  // Looks up the required child views; throws naming the first missing id.
  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and falling
    // through to the exception.
    missingId: {
      id = R.id.description;
      // findChildViewById returns null when no child view carries the id, which is what each check
      // below tests for.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.params;
      LinearLayout params = ViewBindings.findChildViewById(rootView, id);
      if (params == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ten value lookups follow the same pattern, and their order decides which id is
      // reported when several are missing.
      id = R.id.value_auto_sync;
      TextView valueAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (valueAutoSync == null) {
        break missingId;
      }

      id = R.id.value_bluetooth;
      TextView valueBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (valueBluetooth == null) {
        break missingId;
      }

      id = R.id.value_brightness;
      TextView valueBrightness = ViewBindings.findChildViewById(rootView, id);
      if (valueBrightness == null) {
        break missingId;
      }

      id = R.id.value_do_not_disturb;
      TextView valueDoNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (valueDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.value_notification_sound;
      TextView valueNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (valueNotificationSound == null) {
        break missingId;
      }

      id = R.id.value_screen_timeout;
      TextView valueScreenTimeout = ViewBindings.findChildViewById(rootView, id);
      if (valueScreenTimeout == null) {
        break missingId;
      }

      id = R.id.value_touch_sounds;
      TextView valueTouchSounds = ViewBindings.findChildViewById(rootView, id);
      if (valueTouchSounds == null) {
        break missingId;
      }

      id = R.id.value_touch_vibration;
      TextView valueTouchVibration = ViewBindings.findChildViewById(rootView, id);
      if (valueTouchVibration == null) {
        break missingId;
      }

      id = R.id.value_vibration;
      TextView valueVibration = ViewBindings.findChildViewById(rootView, id);
      if (valueVibration == null) {
        break missingId;
      }

      id = R.id.value_Wi_Fi;
      TextView valueWiFi = ViewBindings.findChildViewById(rootView, id);
      if (valueWiFi == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other type makes this cast throw ClassCastException
      // even when all children were found.
      return new SettingItemBinding((LinearLayout) rootView, description, params, radioButton,
          title, valueAutoSync, valueBluetooth, valueBrightness, valueDoNotDisturb,
          valueNotificationSound, valueScreenTimeout, valueTouchSounds, valueTouchVibration,
          valueVibration, valueWiFi);
    }
    // getResourceName gives the full package:type/entry name, so a layout lacking params yields a
    // message ending in :id/params.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a layout that lacks a required view, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
