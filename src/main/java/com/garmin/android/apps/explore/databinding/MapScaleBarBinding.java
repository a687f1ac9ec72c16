/*
 * Binds the map_scale_bar layout: a ConstraintLayout root with an ImageView for the bar and a
 * VerticalTextView label. bind finds the two children in order, bar first, and builds the binding
 * only when both exist. Otherwise it throws, naming the resource of the first id not found.
 * inflate inflates the tree and defers to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.map.VerticalTextView;

public final class MapScaleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView scaleBar;

  @NonNull
  public final VerticalTextView scaleBarLabel;

  private MapScaleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scaleBar,
      @NonNull VerticalTextView scaleBarLabel) {
    this.rootView = rootView;
    this.scaleBar = scaleBar;
    this.scaleBarLabel = scaleBarLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapScaleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapScaleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_scale_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapScaleBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.scaleBar;
      // A view with this id that is not an ImageView fails with ClassCastException at this
      // assignment, not with the missing-view error.
      ImageView scaleBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleBar == null) {
        break missingId;
      }

      id = R.id.scaleBarLabel;
      // Checked only after scaleBar; if both are absent, the exception names scaleBar.
      VerticalTextView scaleBarLabel = ViewBindings.findChildViewById(rootView, id);
      if (scaleBarLabel == null) {
        break missingId;
      }

      // Both children are non-null here, and the root must be a ConstraintLayout for the cast to
      // succeed.
      return new MapScaleBarBinding((ConstraintLayout) rootView, scaleBar, scaleBarLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
