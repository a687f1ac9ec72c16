/*
 * Binds the nearby_permission_not_granted layout, whose only required child is a button. Inflation
 * feeds the new root into bind, which resolves that button or throws.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NearbyPermissionNotGrantedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public static NearbyPermissionNotGrantedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NearbyPermissionNotGrantedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with parent.addView
    // after inflating unattached.
    View root = inflater.inflate(R.layout.nearby_permission_not_granted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private NearbyPermissionNotGrantedBinding(ConstraintLayout rootView, Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  public static NearbyPermissionNotGrantedBinding bind(View rootView) {
    // With one child there is no labelled block; a failed lookup names R.id.button directly in the
    // NullPointerException message.
    Button in_button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
    if (in_button == null) {
      String missingId = rootView.getResources().getResourceName(R.id.button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root itself must be a ConstraintLayout or this cast throws ClassCastException.
    return new NearbyPermissionNotGrantedBinding((ConstraintLayout) rootView, in_button);
  }
}
