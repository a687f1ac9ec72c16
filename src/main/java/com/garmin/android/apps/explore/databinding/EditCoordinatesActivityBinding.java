/*
 * Collects the views of the edit_coordinates_activity layout behind a ConstraintLayout root: a
 * toolbar, a coordinates label and two header-and-text-field pairs. The inflate overloads produce
 * a view tree and pass it to bind, which either fills every field or throws, so a caller never
 * holds a partly filled instance.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A class used to access the layout elements from the UI layout 'edit_coordinates_activity.xml'.
 */
public final class EditCoordinatesActivityBinding
    implements ViewBinding
{
  public final EditText bottomEditText;

  public final TextView bottomSectionHeader;

  public final TextView coordinates;

  /**
   * Private and reached only through getRoot, which meets the ViewBinding contract while returning
   * the narrower ConstraintLayout type.
   */
  private final ConstraintLayout rootView;

  public final Toolbar toolbar;

  public final EditText topEditText;

  public final TextView topSectionHeader;

  private EditCoordinatesActivityBinding(
      final ConstraintLayout rootView,
      final EditText bottomEditText,
      final TextView bottomSectionHeader,
      final TextView coordinates,
      final Toolbar toolbar,
      final EditText topEditText,
      final TextView topSectionHeader
  ) {
    this.rootView = rootView;
    this.bottomEditText = bottomEditText;
    this.bottomSectionHeader = bottomSectionHeader;
    this.coordinates = coordinates;
    this.toolbar = toolbar;
    this.topEditText = topEditText;
    this.topSectionHeader = topSectionHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditCoordinatesActivityBinding inflate(final LayoutInflater inflater) {
    // For callers without a container; the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  public static EditCoordinatesActivityBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // parent is used only to build layout parameters here; attaching happens in the next step, and
    // needs a non-null parent.
    final View root = inflater.inflate(R.layout.edit_coordinates_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditCoordinatesActivityBinding bind(final View rootView) {
    int id;
    // Checks run in the order written, and the first failure stops the rest: if both toolbar and
    // topEditText were absent, the message would name only toolbar.
    missingId: {
      id = R.id.bottomEditText;
      final EditText bottomEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bottomEditText == null) {
        break missingId;
      }

      id = R.id.bottomSectionHeader;
      final TextView bottomSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionHeader == null) {
        break missingId;
      }

      id = R.id.coordinates;
      final TextView coordinates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topEditText;
      final EditText topEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (topEditText == null) {
        break missingId;
      }

      id = R.id.topSectionHeader;
      final TextView topSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topSectionHeader == null) {
        break missingId;
      }

      // This cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // rather than the missing-view exception.
      return new EditCoordinatesActivityBinding((ConstraintLayout) rootView, bottomEditText, bottomSectionHeader, coordinates, toolbar, topEditText, topSectionHeader);
    }
    // id still holds the lookup that failed, so its resource name identifies the absent view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
