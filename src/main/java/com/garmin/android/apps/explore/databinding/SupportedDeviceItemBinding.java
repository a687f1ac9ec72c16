/*
 * Inflates or wraps the supported_device_item layout and exposes its ConstraintLayout root with an
 * AppCompatImageView and a TextView. The three-argument inflate takes a parent without attaching
 * to it, so the parent's layout parameters can apply while the caller controls when the view is
 * added. bind checks the image first and then the name, throwing if either is missing.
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

public final class SupportedDeviceItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView deviceImage;

  public final TextView deviceName;

  private SupportedDeviceItemBinding(ConstraintLayout rootView,
      AppCompatImageView deviceImage, TextView deviceName) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SupportedDeviceItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  public static SupportedDeviceItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below only when requested, and bind
    // always receives this item's own root.
    View root = inflater.inflate(R.layout.supported_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SupportedDeviceItemBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // The image is looked up before the name, so when both are missing the exception names
    // deviceImage.
    missingId: {
      id = R.id.deviceImage;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, R.id.deviceImage);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, R.id.deviceName);
      if (deviceName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the two children found above become the
      // public fields.
      return new SupportedDeviceItemBinding((ConstraintLayout) rootView, deviceImage, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing child by resource name instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
