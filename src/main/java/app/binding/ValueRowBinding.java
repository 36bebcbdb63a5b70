/*
 * Binds a row layout with type, unit and value text views under a LinearLayout root. bind looks
 * them up in that order and builds the binding only when all three exist, otherwise throwing with
 * the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltalor.R;

public final class ValueRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView valueText;

  public ValueRowBinding(@NonNull LinearLayout rootView, @NonNull TextView typeText,
      @NonNull TextView unitText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.typeText = typeText;
    this.unitText = unitText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // Looks up the required child views; throws naming the first missing id.
  @NonNull
  public static ValueRowBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the exception below names the missing view; if both unit
    // and value are absent, unit is reported.
    int id;
    missingId: {
      id = R.id.type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ValueRowBinding((LinearLayout) rootView, typeText, unitText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
