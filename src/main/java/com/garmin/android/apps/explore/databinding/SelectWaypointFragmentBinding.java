/*
 * Gives typed access to the select-waypoint layout: a toolbar and an included collection list,
 * wrapped in CollectionListBinding. inflate builds the tree and calls bind. bind looks up the
 * include first, then the toolbar, and throws with the first missing ID.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.select_waypoint_fragment layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SelectWaypointFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included layout, so its children are reached through this object.
   */
  @NonNull
  public final CollectionListBinding include;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public static SelectWaypointFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return SelectWaypointFragmentBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectWaypointFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_waypoint_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SelectWaypointFragmentBinding.bind(root);
  }

  private SelectWaypointFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollectionListBinding include, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.include = include;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SelectWaypointFragmentBinding bind(@NonNull View view) {
    int id;
    // Unlike the sibling bindings, id is assigned only inside a failure branch. The result is the
    // same: the break leaves id naming the missing view.
    missingId: {
      View include = ViewBindings.findChildViewById(view, R.id.include);
      if (include == null) {
        id = R.id.include;
        break missingId;
      }
      // This runs before the toolbar lookup, so any failure while binding the include comes first.
      CollectionListBinding binding_include = CollectionListBinding.bind(include);

      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // The root is cast to ConstraintLayout here; a root of another type throws
      // ClassCastException.
      return new SelectWaypointFragmentBinding((ConstraintLayout) view, binding_include, toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
