/*
 * Binds the map_layers_course_creator_header layout, a ConstraintLayout root with a cancel image
 * button and a Toolbar, both exposed as public fields. Either inflate overload inflates the layout
 * and passes the root to bind. bind looks up the two views in a fixed order and builds the binding
 * only when both are found. Otherwise it throws with the resource name of the first id that
 * failed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapLayersCourseCreatorHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton mapLayersCourseCreatorCancelButton;

  @NonNull
  public final Toolbar mapLayersCourseCreatorHeaderTitle;

  private MapLayersCourseCreatorHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton mapLayersCourseCreatorCancelButton,
      @NonNull Toolbar mapLayersCourseCreatorHeaderTitle) {
    this.rootView = rootView;
    this.mapLayersCourseCreatorCancelButton = mapLayersCourseCreatorCancelButton;
    this.mapLayersCourseCreatorHeaderTitle = mapLayersCourseCreatorHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayersCourseCreatorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayersCourseCreatorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layers_course_creator_header, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the one-argument overload always passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayersCourseCreatorHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.mapLayersCourseCreatorCancelButton;
      AppCompatImageButton mapLayersCourseCreatorCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersCourseCreatorCancelButton == null) {
        break missingId;
      }

      // Reached only after the cancel button was found; if both views are missing, the error names
      // the cancel button because its lookup runs first.
      id = R.id.mapLayersCourseCreatorHeaderTitle;
      Toolbar mapLayersCourseCreatorHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersCourseCreatorHeaderTitle == null) {
        break missingId;
      }

      // Both fields are non-null here, since either null lookup would have left the block before
      // this line.
      return new MapLayersCourseCreatorHeaderBinding((ConstraintLayout) rootView,
          mapLayersCourseCreatorCancelButton, mapLayersCourseCreatorHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
