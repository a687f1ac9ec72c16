/*
 * Wraps an inflated navigation_header_device_status_item layout and holds direct references to its
 * five named child views and its ConstraintLayout root. Callers either use one of the inflate
 * overloads, both of which end in bind, or pass an already inflated view straight to bind. bind
 * looks each ID up in a fixed order and builds the object only when every view is found. The first
 * missing view stops it with a NullPointerException that names that ID's resource. All fields are
 * final, so a binding stays tied to the one view tree it was built from.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationHeaderDeviceStatusItemBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView navigationDeviceAndStatusText;

  @NonNull
  public final AppCompatImageView navigationErrorIcon;

  @NonNull
  public final AppCompatImageView navigationIconArrow;

  @NonNull
  public final ProgressBar navigationProgress;

  @NonNull
  public final ConstraintLayout navigationStatusIndicatorView;

  private NavigationHeaderDeviceStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView navigationDeviceAndStatusText,
      @NonNull AppCompatImageView navigationErrorIcon,
      @NonNull AppCompatImageView navigationIconArrow, @NonNull ProgressBar navigationProgress,
      @NonNull ConstraintLayout navigationStatusIndicatorView) {
    this.rootView = rootView;
    this.navigationDeviceAndStatusText = navigationDeviceAndStatusText;
    this.navigationErrorIcon = navigationErrorIcon;
    this.navigationIconArrow = navigationIconArrow;
    this.navigationProgress = navigationProgress;
    this.navigationStatusIndicatorView = navigationStatusIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderDeviceStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderDeviceStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater returns the parent instead of
    // the new root, and bind needs the new root. Passing parent still lets the inflater build
    // layout params for it.
    View root = inflater.inflate(R.layout.navigation_header_device_status_item, parent, false);
    // Attaching by hand keeps the returned view the layout's own root. A true flag requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderDeviceStatusItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves the block, id still
    // names the view that was not found. For example, if navigationErrorIcon is absent, id holds
    // R.id.navigationErrorIcon and the lookups after it never run.
    missingId: {
      id = R.id.navigationDeviceAndStatusText;
      TextView navigationDeviceAndStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationDeviceAndStatusText == null) {
        break missingId;
      }

      id = R.id.navigationErrorIcon;
      AppCompatImageView navigationErrorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationErrorIcon == null) {
        break missingId;
      }

      id = R.id.navigationIconArrow;
      AppCompatImageView navigationIconArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationIconArrow == null) {
        break missingId;
      }

      id = R.id.navigationProgress;
      ProgressBar navigationProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (navigationProgress == null) {
        break missingId;
      }

      id = R.id.navigationStatusIndicatorView;
      ConstraintLayout navigationStatusIndicatorView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationStatusIndicatorView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new NavigationHeaderDeviceStatusItemBinding((ConstraintLayout) rootView, navigationDeviceAndStatusText, navigationErrorIcon, navigationIconArrow, navigationProgress, navigationStatusIndicatorView);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
