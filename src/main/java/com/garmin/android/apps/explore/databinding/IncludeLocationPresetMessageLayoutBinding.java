/*
 * Binds the location preset message layout, a ConstraintLayout root with a label text view and an
 * image button. The inflate overloads end in bind, which requires label and locationSwitch to
 * exist and throws NullPointerException naming the first absent one.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class IncludeLocationPresetMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatImageButton locationSwitch;

  /**
   * Same as calling the three-argument form with a null parent and attachToParent false, so the
   * root comes back detached.
   */
  @NonNull
  public static IncludeLocationPresetMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLocationPresetMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout parameters, and the attachment below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.include_location_preset_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLocationPresetMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The label lookup runs first, so a layout missing both views reports label, because the block
    // is left at the first null.
    missingId: {
      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.locationSwitch;
      AppCompatImageButton locationSwitch = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new IncludeLocationPresetMessageLayoutBinding((ConstraintLayout) rootView, label,
          locationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private IncludeLocationPresetMessageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull AppCompatImageButton locationSwitch) {
    this.rootView = rootView;
    this.label = label;
    this.locationSwitch = locationSwitch;
  }
}
