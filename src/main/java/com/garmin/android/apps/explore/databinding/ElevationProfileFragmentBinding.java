/*
 * Binds the elevation_profile_fragment layout: a ConstraintLayout root holding an elevation chart,
 * a recycler list of data fields, two labels and, when present, an OpenGL map. bind returns a
 * holder once the required children are found and throws otherwise, while the map alone may be
 * absent and is then stored as null. The holder is built either from an inflate overload or by
 * passing an existing tree, such as an included copy of this layout, to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.garmin.chart.elevation.ElevationProfileLineChart;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A class used to access the layout elements from the UI layout
 * 'elevation_profile_fragment.xml'.
 */
public final class ElevationProfileFragmentBinding
    implements ViewBinding
{
  public final ElevationProfileLineChart chart;

  public final RecyclerView dataFieldsRecyclerView;

  public final TextView elevationDataSourceLabel;

  /**
   * Holds the same object as rootView, since bind assigns the root itself here.
   */
  public final ConstraintLayout fragmentProfileElevation;

  /**
   * Null when the bound tree has no view with the map id; callers must check before using it.
   */
  public final GLSurfaceView map;

  public final TextView noElevationDataLabel;

  private final ConstraintLayout rootView;

  private ElevationProfileFragmentBinding(
      final ConstraintLayout rootView,
      final ElevationProfileLineChart chart,
      final RecyclerView dataFieldsRecyclerView,
      final TextView elevationDataSourceLabel,
      final ConstraintLayout fragmentProfileElevation,
      final GLSurfaceView map,
      final TextView noElevationDataLabel
  ) {
    this.rootView = rootView;
    this.chart = chart;
    this.dataFieldsRecyclerView = dataFieldsRecyclerView;
    this.elevationDataSourceLabel = elevationDataSourceLabel;
    this.fragmentProfileElevation = fragmentProfileElevation;
    this.map = map;
    this.noElevationDataLabel = noElevationDataLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ElevationProfileFragmentBinding inflate(final LayoutInflater inflater) {
    // With no parent, the root comes back unattached.
    return inflate(inflater, null, false);
  }

  public static ElevationProfileFragmentBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Attaching is done by the addView below, so attachToParent true requires a non-null parent.
    final View root = inflater.inflate(R.layout.elevation_profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ElevationProfileFragmentBinding bind(final View rootView) {
    int id;
    // Each required lookup stores its id first, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.chart;
      final ElevationProfileLineChart chart = (ElevationProfileLineChart) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.dataFieldsRecyclerView;
      final RecyclerView dataFieldsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dataFieldsRecyclerView == null) {
        break missingId;
      }

      id = R.id.elevationDataSourceLabel;
      final TextView elevationDataSourceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elevationDataSourceLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      final ConstraintLayout fragmentProfileElevation = (ConstraintLayout) rootView;

      // The map view is optional in this layout
      final GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, R.id.map);

      // The map lookup never writes id, so if noElevationDataLabel is then missing, the message
      // names noElevationDataLabel and never the map.
      id = R.id.noElevationDataLabel;
      final TextView noElevationDataLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noElevationDataLabel == null) {
        break missingId;
      }

      // map may be null here, while all other arguments have passed their null checks.
      return new ElevationProfileFragmentBinding((ConstraintLayout) rootView, chart, dataFieldsRecyclerView, elevationDataSourceLabel, fragmentProfileElevation, map, noElevationDataLabel);
    }
    // Only reached through a break, with id holding the failed required lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
