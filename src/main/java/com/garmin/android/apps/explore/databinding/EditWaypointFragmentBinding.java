/*
 * Binds the edit_waypoint_fragment layout, a ConstraintLayout root with a toolbar, an OpenGL map
 * surface, a layers button, a current-location card and icon, a save button, a Compose host and a
 * bottom sheet card inside a coordinator. Inflating always passes through bind, which looks up all
 * nine children by id and throws, naming the first absent one, unless every lookup succeeds.
 * Fields are final and filled once, so a holder stays tied to the single view tree it was built
 * from.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EditWaypointFragmentBinding
    implements ViewBinding
{
  public final MaterialCardView bottomSheetContent;

  public final ComposeView composeView;

  public final CardView currentLocationButton;

  public final ImageView currentLocationIcon;

  public final CoordinatorLayout detailsBottomSheetCoordinator;

  public final FloatingActionButton layersButton;

  public final GLSurfaceView map;

  public final Button saveButton;

  private final ConstraintLayout rootView;

  public final Toolbar toolbar;

  /**
   * Private so instances come only from bind, after every required child has been found non-null.
   */
  private EditWaypointFragmentBinding(
      final ConstraintLayout rootView,
      final MaterialCardView bottomSheetContent,
      final ComposeView composeView,
      final CardView currentLocationButton,
      final ImageView currentLocationIcon,
      final CoordinatorLayout detailsBottomSheetCoordinator,
      final FloatingActionButton layersButton,
      final GLSurfaceView map,
      final Button saveButton,
      final Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.bottomSheetContent = bottomSheetContent;
    this.composeView = composeView;
    this.currentLocationButton = currentLocationButton;
    this.currentLocationIcon = currentLocationIcon;
    this.detailsBottomSheetCoordinator = detailsBottomSheetCoordinator;
    this.layersButton = layersButton;
    this.map = map;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditWaypointFragmentBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, since the root is added to it
   * directly.
   */
  public static EditWaypointFragmentBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.edit_waypoint_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditWaypointFragmentBinding bind(final View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it names the view that was not found.
    missingId: {
      id = R.id.bottomSheetContent;
      final MaterialCardView bottomSheetContent = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContent == null) {
        break missingId;
      }

      id = R.id.composeView;
      final ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The found view is cast to CardView; if the view with this id has a different type, bind
      // throws ClassCastException instead of the missing-view exception.
      id = R.id.currentLocationButton;
      final CardView currentLocationButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.currentLocationIcon;
      final ImageView currentLocationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.detailsBottomSheetCoordinator;
      final CoordinatorLayout detailsBottomSheetCoordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsBottomSheetCoordinator == null) {
        break missingId;
      }

      id = R.id.layersButton;
      final FloatingActionButton layersButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (layersButton == null) {
        break missingId;
      }

      // The map surface is required here, so a layout without it makes bind throw.
      id = R.id.map;
      final GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.saveButton;
      final Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails at this point.
      return new EditWaypointFragmentBinding((ConstraintLayout) rootView, bottomSheetContent, composeView, currentLocationButton, currentLocationIcon, detailsBottomSheetCoordinator, layersButton, map, saveButton, toolbar);
    }
    // Only reached through a break, with id still holding the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
