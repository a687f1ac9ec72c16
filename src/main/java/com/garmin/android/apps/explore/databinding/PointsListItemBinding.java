/*
 * Binds one row of the points list: an icon and name and coordinate text views, with the row's
 * ConstraintLayout root also exposed as button. bind checks the three children in order and throws
 * for the first one missing. Otherwise it passes the root twice to the private constructor, so
 * button and getRoot return the same object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PointsListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so anything set on it applies to the row's root view.
   */
  public final ConstraintLayout button;

  public final TextView pointCoordinateTextView;

  public final AppCompatImageView pointIcon;

  public final TextView pointNameTextView;

  private PointsListItemBinding(ConstraintLayout rootView,
      ConstraintLayout button, TextView pointCoordinateTextView,
      AppCompatImageView pointIcon, TextView pointNameTextView) {
    this.rootView = rootView;
    this.button = button;
    this.pointCoordinateTextView = pointCoordinateTextView;
    this.pointIcon = pointIcon;
    this.pointNameTextView = pointNameTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container.
   */
  public static PointsListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PointsListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the result the row's own root, which bind needs for both rootView
    // and button. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.points_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PointsListItemBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root layout itself serves as the button.
      ConstraintLayout button = (ConstraintLayout) rootView;

      // id is first set here because the button needs no lookup. If the root is not a
      // ConstraintLayout, the cast above throws ClassCastException before any ID is checked.
      id = R.id.pointCoordinateTextView;
      TextView pointCoordinateTextView = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.pointCoordinateTextView);
      if (pointCoordinateTextView == null) {
        break missingId;
      }

      id = R.id.pointIcon;
      AppCompatImageView pointIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.pointIcon);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.pointNameTextView;
      TextView pointNameTextView = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.pointNameTextView);
      if (pointNameTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as the layout root and once as button.
      return new PointsListItemBinding((ConstraintLayout) rootView, button, pointCoordinateTextView,
          pointIcon, pointNameTextView);
    }
    // For example, a row missing only its icon reports id/pointIcon, since the coordinate view was
    // found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
