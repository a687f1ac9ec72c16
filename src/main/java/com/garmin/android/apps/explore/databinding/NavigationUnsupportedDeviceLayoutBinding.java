/*
 * Binds the navigation_unsupported_device_layout layout, which holds a device image, a device name
 * and an unsupported-device text under a ConstraintLayout root. inflate creates the layout and
 * passes it to bind. bind finds the three children in order and throws a NullPointerException
 * naming the first missing ID, so a returned binding always holds all three views.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationUnsupportedDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  /**
   * Looked up under the ID unsupported_text; the field name differs from the ID, so the layout
   * must keep that ID.
   */
  @NonNull
  public final TextView unsupportedText;

  private NavigationUnsupportedDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceImage, @NonNull TextView deviceName,
      @NonNull TextView unsupportedText) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.unsupportedText = unsupportedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationUnsupportedDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the view is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationUnsupportedDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind; the optional parent supplies
    // only layout params.
    View root = inflater.inflate(R.layout.navigation_unsupported_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationUnsupportedDeviceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id always names the lookup in progress, so a break reports the exact missing view. If
    // deviceName is absent, the message names R.id.deviceName and unsupported_text is not
    // searched.
    missingId: {
      id = R.id.deviceImage;
      AppCompatImageView deviceImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.unsupported_text;
      TextView unsupportedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unsupportedText == null) {
        break missingId;
      }

      // All three children were found; the root cast requires the layout root to be a
      // ConstraintLayout.
      return new NavigationUnsupportedDeviceLayoutBinding((ConstraintLayout) rootView, deviceImage,
          deviceName, unsupportedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
