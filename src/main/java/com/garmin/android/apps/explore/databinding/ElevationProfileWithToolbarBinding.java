/*
 * Binds the elevation_profile_with_toolbar layout, a ConstraintLayout root holding a toolbar and
 * an included elevation profile. Instead of keeping the included view as a plain view, bind hands
 * it to ElevationProfileFragmentBinding.bind, so the outer holder exposes the inner layout's
 * fields through a nested binding. Either binding failing ends in an exception naming the absent
 * view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ElevationProfileWithToolbarBinding
    implements ViewBinding
{
  private final ConstraintLayout rootView;

  /**
   * Nested holder built from the included view, giving access to its chart, labels and optional
   * map.
   */
  public final ElevationProfileFragmentBinding fragmentProfileElevation;

  public final Toolbar toolbar;

  private ElevationProfileWithToolbarBinding(
      final ConstraintLayout rootView,
      final ElevationProfileFragmentBinding fragmentProfileElevation,
      final Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.fragmentProfileElevation = fragmentProfileElevation;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ElevationProfileWithToolbarBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ElevationProfileWithToolbarBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.elevation_profile_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ElevationProfileWithToolbarBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_profile_elevation;
      final View fragmentProfileElevationView = ViewBindings.findChildViewById(rootView, id);
      // If the included view is missing, control leaves this if and falls out of the block without
      // a break, reaching the throw with id still set to fragment_profile_elevation.
      if (fragmentProfileElevationView != null) {
        // The nested bind runs before the toolbar check and may itself throw, naming an id from
        // the inner layout instead of this one.
        final ElevationProfileFragmentBinding fragmentProfileElevation = ElevationProfileFragmentBinding.bind(fragmentProfileElevationView);

        id = R.id.toolbar;
        final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        // The root is cast to ConstraintLayout, so any other root type throws here.
        return new ElevationProfileWithToolbarBinding((ConstraintLayout) rootView, fragmentProfileElevation, toolbar);
      }
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
