/*
 * Binds the map_pick_item_point layout: a ConstraintLayout root with two text views, coordinate
 * and elevation, exposed as public fields. inflate builds the tree, and bind finds both views
 * under the root. If either is absent, bind throws a NullPointerException naming that view's
 * resource, so a constructed binding always has both fields set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapPickItemPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView coordinate;

  @NonNull
  public final AppCompatTextView elevation;

  private MapPickItemPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView coordinate, @NonNull AppCompatTextView elevation) {
    this.rootView = rootView;
    this.coordinate = coordinate;
    this.elevation = elevation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPickItemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPickItemPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_pick_item_point, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; the one-argument inflate passes false, so it never
      // reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPickItemPointBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups run coordinate then elevation; when both are missing, the message names
      // coordinate, the first to fail.
      id = R.id.coordinate;
      AppCompatTextView coordinate = ViewBindings.findChildViewById(rootView, id);
      if (coordinate == null) {
        break missingId;
      }

      id = R.id.elevation;
      AppCompatTextView elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type throws
      // ClassCastException rather than the missing-view error.
      return new MapPickItemPointBinding((ConstraintLayout) rootView, coordinate, elevation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
