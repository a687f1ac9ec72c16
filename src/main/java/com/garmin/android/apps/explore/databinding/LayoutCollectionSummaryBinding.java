/*
 * Binds a summary layout made of five count labels and five icons, one pair each for activities,
 * courses, routes, tracks and waypoints, under a ConstraintLayout root. Inflation and binding
 * follow one path: inflate builds the tree, bind checks the ten children one by one, and the
 * private constructor stores them. Since bind returns only after every check passes, callers can
 * set text and images on any field without null checks.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutCollectionSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView activitiesIcon;

  @NonNull
  public final AppCompatImageView coursesIcon;

  @NonNull
  public final TextView numActivities;

  @NonNull
  public final TextView numCourses;

  @NonNull
  public final TextView numRoutes;

  @NonNull
  public final TextView numTracks;

  @NonNull
  public final TextView numWaypoints;

  @NonNull
  public final AppCompatImageView routesIcon;

  @NonNull
  public final AppCompatImageView tracksIcon;

  @NonNull
  public final AppCompatImageView waypointsIcon;

  @NonNull
  public static LayoutCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which the three-argument overload accepts because it only
    // touches parent when attaching.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; attaching is done below, after inflation, so both
    // paths go through the same bind call.
    View root = inflater.inflate(R.layout.layout_collection_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LayoutCollectionSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView activitiesIcon, @NonNull AppCompatImageView coursesIcon,
      @NonNull TextView numActivities, @NonNull TextView numCourses, @NonNull TextView numRoutes,
      @NonNull TextView numTracks, @NonNull TextView numWaypoints,
      @NonNull AppCompatImageView routesIcon, @NonNull AppCompatImageView tracksIcon,
      @NonNull AppCompatImageView waypointsIcon) {
    this.rootView = rootView;
    this.activitiesIcon = activitiesIcon;
    this.coursesIcon = coursesIcon;
    this.numActivities = numActivities;
    this.numCourses = numCourses;
    this.numRoutes = numRoutes;
    this.numTracks = numTracks;
    this.numWaypoints = numWaypoints;
    this.routesIcon = routesIcon;
    this.tracksIcon = tracksIcon;
    this.waypointsIcon = waypointsIcon;
  }

  @NonNull
  public static LayoutCollectionSummaryBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error path after the labeled block can report which view
    // was missing.
    int id;
    missingId: {
      // Lookups run in a fixed alphabetical order of field names and the first null jumps out, so
      // only the earliest missing ID is reported; if both numRoutes and tracksIcon are absent, the
      // message names numRoutes.
      id = R.id.activitiesIcon;
      AppCompatImageView activitiesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (activitiesIcon == null) {
        break missingId;
      }

      id = R.id.coursesIcon;
      AppCompatImageView coursesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coursesIcon == null) {
        break missingId;
      }

      id = R.id.numActivities;
      TextView numActivities = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numActivities == null) {
        break missingId;
      }

      id = R.id.numCourses;
      TextView numCourses = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numCourses == null) {
        break missingId;
      }

      id = R.id.numRoutes;
      TextView numRoutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numRoutes == null) {
        break missingId;
      }

      id = R.id.numTracks;
      TextView numTracks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numTracks == null) {
        break missingId;
      }

      id = R.id.numWaypoints;
      TextView numWaypoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numWaypoints == null) {
        break missingId;
      }

      id = R.id.routesIcon;
      AppCompatImageView routesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (routesIcon == null) {
        break missingId;
      }

      id = R.id.tracksIcon;
      AppCompatImageView tracksIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tracksIcon == null) {
        break missingId;
      }

      id = R.id.waypointsIcon;
      AppCompatImageView waypointsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (waypointsIcon == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups above and the fields they fill.
      return new LayoutCollectionSummaryBinding((ConstraintLayout) rootView, activitiesIcon,
          coursesIcon, numActivities, numCourses, numRoutes, numTracks, numWaypoints, routesIcon,
          tracksIcon, waypointsIcon);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers can never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
