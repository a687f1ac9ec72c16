/*
 * Binds the unsupported-devices list item layout to typed view references. inflate loads the
 * layout and passes its root to bind, which finds the chevron and numberOfDevices children and
 * keeps them with the ConstraintLayout root in one immutable object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnsupportedDevicesListItemBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final AppCompatImageView chevron;

  @NotNull
  public final TextView numberOfDevices;

  private UnsupportedDevicesListItemBinding(@NotNull ConstraintLayout rootView,
      @NotNull AppCompatImageView chevron, @NotNull TextView numberOfDevices) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.numberOfDevices = numberOfDevices;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static UnsupportedDevicesListItemBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static UnsupportedDevicesListItemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.unsupported_devices_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static UnsupportedDevicesListItemBinding bind(@NotNull View rootView) {
    // On the first missing child view, id holds its resource id for the error.
    int id;
    // Each break skips the return and reaches the throw with id still naming the view just looked
    // up; e.g. if chevron is found but numberOfDevices is absent, the error reports
    // R.id.numberOfDevices.
    missingId: {
      id = R.id.chevron;
      AppCompatImageView chevron = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.numberOfDevices;
      TextView numberOfDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberOfDevices == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new UnsupportedDevicesListItemBinding((ConstraintLayout) rootView, chevron,
          numberOfDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
