/*
 * Binds the acount_refresh_map_location layout to typed fields for a message text, a radio group
 * and two radio buttons under a ConstraintLayout root. inflate builds the view tree and forwards
 * it to bind, which resolves the four ids in a fixed order and throws on the first one absent. The
 * buttons are found by their own ids, so nothing here ties them to radioGroup beyond how the
 * layout nests them.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AcountRefreshMapLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton fiveMinutesButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton twentyFourHoursButton;

  private AcountRefreshMapLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton fiveMinutesButton, @NonNull TextView message,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton twentyFourHoursButton) {
    this.rootView = rootView;
    this.fiveMinutesButton = fiveMinutesButton;
    this.message = message;
    this.radioGroup = radioGroup;
    this.twentyFourHoursButton = twentyFourHoursButton;
  }

  @NonNull
  public static AcountRefreshMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcountRefreshMapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attach set to false yields layout params fitted to parent.
    // addView attaches only when asked and requires a non-null parent.
    View view = inflater.inflate(R.layout.acount_refresh_map_location, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AcountRefreshMapLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // fiveMinutesButton is checked before radioGroup even if it sits inside it. The search
      // reaches nested views, so the order only decides which missing id is reported first.
      id = R.id.fiveMinutesButton;
      RadioButton fiveMinutesButton = ViewBindings.findChildViewById(rootView, id);
      if (fiveMinutesButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.twentyFourHoursButton;
      RadioButton twentyFourHoursButton = ViewBindings.findChildViewById(rootView, id);
      if (twentyFourHoursButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a wrong root type surfaces as ClassCastException
      // only when all four children exist.
      return new AcountRefreshMapLocationBinding((ConstraintLayout) rootView, fiveMinutesButton,
          message, radioGroup, twentyFourHoursButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
