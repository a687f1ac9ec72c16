package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import j3.AddToCollectionUiState;
import j3.LayoutBinding;

/**
 * Binding for one supported_device_item row: an image and a name inside a ConstraintLayout root.
 */
public final class SupportedDeviceItemBinding implements LayoutBinding {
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
    return inflate(inflater, null, false);
  }

  public static SupportedDeviceItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater give the root layout params from
    // parent. With a null parent, the root's layout params from the XML are not applied.
    View root = inflater.inflate(R.layout.supported_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SupportedDeviceItemBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // If both views are absent, only deviceImage is reported, because it is checked first.
      id = R.ViewIds.deviceImage;
      AppCompatImageView deviceImage = AddToCollectionUiState.findChildViewById(rootView, R.ViewIds.deviceImage);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.ViewIds.deviceName;
      TextView deviceName = AddToCollectionUiState.findChildViewById(rootView, R.ViewIds.deviceName);
      if (deviceName == null) {
        break missingId;
      }

      return new SupportedDeviceItemBinding((ConstraintLayout) rootView, deviceImage, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
