/*
 * Wraps the centered button row layout, a ConstraintLayout root holding one Button, so callers get
 * that button as a typed field. inflate produces the view tree and delegates to bind, which either
 * returns the holder or throws a NullPointerException naming the missing button id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemButtonCenteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button mapSettingButton;

  @NonNull
  public static MapSettingsItemButtonCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemButtonCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params; the root is added to parent
    // below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.map_settings_item_button_centered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemButtonCenteredBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button mapSettingButton) {
    this.rootView = rootView;
    this.mapSettingButton = mapSettingButton;
  }

  @NonNull
  public static MapSettingsItemButtonCenteredBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so on a break id always names mapSettingButton.
    missingId: {
      id = R.id.mapSettingButton;
      Button mapSettingButton = (Button) ViewBindings.findChildViewById(rootView, R.id.mapSettingButton);
      if (mapSettingButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new MapSettingsItemButtonCenteredBinding((ConstraintLayout) rootView, mapSettingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
