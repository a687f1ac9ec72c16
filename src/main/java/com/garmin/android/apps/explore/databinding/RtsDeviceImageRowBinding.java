/*
 * Binds a device row with image, name, status text and status icon inside a ConstraintLayout. bind
 * looks up the four children in nested checks and reaches the constructor only when all are
 * present; the root is then exposed both by getRoot and as rowContainerView. A missing child
 * yields a NullPointerException naming its id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView;

public final class RtsDeviceImageRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final StyledTextView deviceName;

  @NonNull
  public final StyledTextView deviceStatus;

  @NonNull
  public final ImageView deviceStatusIcon;

  /**
   * Same object as rootView, assigned from the cast in bind rather than found by a lookup.
   */
  @NonNull
  public final ConstraintLayout rowContainerView;

  private RtsDeviceImageRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceImage, @NonNull StyledTextView deviceName,
      @NonNull StyledTextView deviceStatus, @NonNull ImageView deviceStatusIcon,
      @NonNull ConstraintLayout rowContainerView) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
    this.deviceStatusIcon = deviceStatusIcon;
    this.rowContainerView = rowContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtsDeviceImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtsDeviceImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rts_device_image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtsDeviceImageRowBinding bind(@NonNull View rootView) {
    // Declared outside the block but assigned only on the success path, just before the
    // constructor uses it.
    ConstraintLayout rowContainerView;
    int id;
    // Nested ifs replace break here: falling out at any level leaves id at the lookup that failed,
    // so a missing device_status leaves id at R.id.device_status and device_status_icon is never
    // looked up.
    missingId: {
      id = R.id.device_image;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage != null) {
        id = R.id.device_name;
        // The result is assigned to a StyledTextView, so a view with this id of another class
        // fails with ClassCastException instead of the missing-view error.
        StyledTextView deviceName = ViewBindings.findChildViewById(rootView, id);
        if (deviceName != null) {
          id = R.id.device_status;
          StyledTextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
          if (deviceStatus != null) {
            id = R.id.device_status_icon;
            ImageView deviceStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceStatusIcon != null) {
              rowContainerView = (ConstraintLayout) rootView;

              return new RtsDeviceImageRowBinding((ConstraintLayout) rootView, deviceImage,
                  deviceName, deviceStatus, deviceStatusIcon, rowContainerView);
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; the resource name gives the readable
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
