/*
 * Holds typed references to the device check screen: device image and name, a status text with its
 * icon row, an error icon, a sync progress bar, a retry button and a toolbar. inflate builds the
 * layout and passes the root to bind, which requires all eight children and throws on the first
 * one that is absent. Several fields use AppCompat widget types, so the layout must declare those
 * classes or subclasses of them, or the casts in bind fail.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationCheckDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final AppCompatTextView status;

  /**
   * This is a LinearLayoutCompat container rather than a single icon. Only the container is bound,
   * so anything placed inside it must be reached through this field.
   */
  @NonNull
  public final LinearLayoutCompat statusIcons;

  @NonNull
  public final ProgressBar syncProgressBar;

  @NonNull
  public final Toolbar toolbar;

  private NavigationCheckDeviceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceImage, @NonNull AppCompatTextView deviceName,
      @NonNull AppCompatImageView errorIcon, @NonNull Button retryButton,
      @NonNull AppCompatTextView status, @NonNull LinearLayoutCompat statusIcons,
      @NonNull ProgressBar syncProgressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.errorIcon = errorIcon;
    this.retryButton = retryButton;
    this.status = status;
    this.statusIcons = statusIcons;
    this.syncProgressBar = syncProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationCheckDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCheckDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the tree. Attachment happens only through the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_check_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCheckDeviceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so it always names the view being looked for. For example,
    // if status is missing, id still equals R.id.status when the break runs, because the
    // statusIcons lookup is never reached.
    missingId: {
      id = R.id.deviceImage;
      AppCompatImageView deviceImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      // Casting and null checking happen per view. A view found with this id but of another class
      // throws ClassCastException, which the labeled block does not catch.
      AppCompatTextView deviceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusIcons;
      LinearLayoutCompat statusIcons = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (statusIcons == null) {
        break missingId;
      }

      id = R.id.syncProgressBar;
      ProgressBar syncProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new NavigationCheckDeviceFragmentBinding((ConstraintLayout) rootView, deviceImage,
          deviceName, errorIcon, retryButton, status, statusIcons, syncProgressBar, toolbar);
    }
    // getResourceName converts the id left by the break into a readable package:id/entry name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
