/*
 * Binds one row of the gcm_device_list_item layout: a chevron, a device image with a plain View
 * placeholder, name and description TextViews and a status image, all under a ConstraintLayout
 * root. The three-argument inflate gives the row layout params from a parent without adding it
 * unless asked. bind then resolves all six children, and the private constructor stores them. Each
 * inflate-and-bind call yields a new object tied to that one row's views, so a row's views are
 * reached through its own binding.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class GcmDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final TextView deviceDescription;

  @NonNull
  public final AppCompatImageView deviceImage;

  /**
   * Typed as View, so bind accepts any view class for this id and callers get only View methods on
   * it.
   */
  @NonNull
  public final View deviceImagePlaceholder;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final AppCompatImageView deviceStatus;

  /**
   * Private so instances come only from bind, after each of the six arguments has passed its null
   * check.
   */
  private GcmDeviceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView chevron, @NonNull TextView deviceDescription,
      @NonNull AppCompatImageView deviceImage, @NonNull View deviceImagePlaceholder,
      @NonNull TextView deviceName, @NonNull AppCompatImageView deviceStatus) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.deviceDescription = deviceDescription;
    this.deviceImage = deviceImage;
    this.deviceImagePlaceholder = deviceImagePlaceholder;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcmDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcmDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false builds layout params from the parent but returns
    // the row root itself, which bind needs.
    View root = inflater.inflate(R.layout.gcm_device_list_item, parent, false);
    // A true flag with a null parent fails in addView; pass false when the container adds the row
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcmDeviceListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being checked so the exception can name the one that failed.
    int id;
    missingId:
    {
      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.device_description;
      TextView deviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescription == null) {
        break missingId;
      }

      // With chevron and device_description present but deviceImage absent, the break leaves id at
      // R.id.deviceImage and the later checks never run.
      id = R.id.deviceImage;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceImagePlaceholder;
      View deviceImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (deviceImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      AppCompatImageView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast enforces that the row root is a
      // ConstraintLayout.
      return new GcmDeviceListItemBinding((ConstraintLayout) rootView, chevron, deviceDescription,
          deviceImage, deviceImagePlaceholder, deviceName, deviceStatus);
    }
    // getResourceName maps the int id to its package:id/name string, so the message names the
    // missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
