/*
 * Collects typed references to the twelve child views of the navigation card header: titles,
 * status indicators, two progress bars, stop, retry and dismiss buttons, and the device swap
 * controls. inflate creates the layout and hands its root to bind. bind resolves every child in
 * declaration order and gives up at the first one it cannot find. The resulting holder is
 * immutable, so any code that shows, hides or updates these views works on the same instances for
 * as long as the holder is kept.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationCardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView navigationDeviceTitle;

  @NonNull
  public final ImageButton navigationDismissButton;

  @NonNull
  public final AppCompatImageView navigationErrorIcon;

  @NonNull
  public final TextView navigationNotConnectedIndicator;

  @NonNull
  public final TextView navigationObjectTitle;

  @NonNull
  public final TextView navigationOffCourseIndicator;

  /**
   * navigationProgressBar and navigationTryAgainProgressBar are separate ProgressBar instances
   * resolved from different ids. Updating one never affects the other.
   */
  @NonNull
  public final ProgressBar navigationProgressBar;

  @NonNull
  public final Button navigationStopButton;

  @NonNull
  public final AppCompatImageView navigationSwapDevicesIcon;

  @NonNull
  public final Button navigationTryAgainButton;

  @NonNull
  public final ProgressBar navigationTryAgainProgressBar;

  /**
   * This is a LinearLayout container rather than a single widget. It is looked up by the id
   * swap_device_clickable_area, which differs in form from the field name, so searching the layout
   * for the field name will not find it.
   */
  @NonNull
  public final LinearLayout swapDeviceClickableArea;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument for null.
   */
  private NavigationCardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView navigationDeviceTitle, @NonNull ImageButton navigationDismissButton,
      @NonNull AppCompatImageView navigationErrorIcon,
      @NonNull TextView navigationNotConnectedIndicator, @NonNull TextView navigationObjectTitle,
      @NonNull TextView navigationOffCourseIndicator, @NonNull ProgressBar navigationProgressBar,
      @NonNull Button navigationStopButton, @NonNull AppCompatImageView navigationSwapDevicesIcon,
      @NonNull Button navigationTryAgainButton,
      @NonNull ProgressBar navigationTryAgainProgressBar,
      @NonNull LinearLayout swapDeviceClickableArea) {
    this.rootView = rootView;
    this.navigationDeviceTitle = navigationDeviceTitle;
    this.navigationDismissButton = navigationDismissButton;
    this.navigationErrorIcon = navigationErrorIcon;
    this.navigationNotConnectedIndicator = navigationNotConnectedIndicator;
    this.navigationObjectTitle = navigationObjectTitle;
    this.navigationOffCourseIndicator = navigationOffCourseIndicator;
    this.navigationProgressBar = navigationProgressBar;
    this.navigationStopButton = navigationStopButton;
    this.navigationSwapDevicesIcon = navigationSwapDevicesIcon;
    this.navigationTryAgainButton = navigationTryAgainButton;
    this.navigationTryAgainProgressBar = navigationTryAgainProgressBar;
    this.swapDeviceClickableArea = swapDeviceClickableArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the header itself. addView below does it when attachToParent is
    // true, and then a null parent throws NullPointerException instead of a missing-view error.
    View root = inflater.inflate(R.layout.navigation_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCardHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id before its lookup, and a failure breaks out at once. For example, if
    // navigationStopButton and navigationTryAgainButton are both missing, the break after the
    // stop-button check leaves id equal to R.id.navigationStopButton, and the try-again check is
    // never reached.
    missingId: {
      id = R.id.navigationDeviceTitle;
      TextView navigationDeviceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationDeviceTitle == null) {
        break missingId;
      }

      id = R.id.navigationDismissButton;
      // The cast is checked only at runtime. A view with this id that is not an ImageButton throws
      // ClassCastException, not the missing-view exception built after the block.
      ImageButton navigationDismissButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (navigationDismissButton == null) {
        break missingId;
      }

      id = R.id.navigationErrorIcon;
      AppCompatImageView navigationErrorIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationErrorIcon == null) {
        break missingId;
      }

      id = R.id.navigationNotConnectedIndicator;
      TextView navigationNotConnectedIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationNotConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.navigationObjectTitle;
      TextView navigationObjectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationObjectTitle == null) {
        break missingId;
      }

      id = R.id.navigationOffCourseIndicator;
      TextView navigationOffCourseIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationOffCourseIndicator == null) {
        break missingId;
      }

      id = R.id.navigationProgressBar;
      ProgressBar navigationProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (navigationProgressBar == null) {
        break missingId;
      }

      id = R.id.navigationStopButton;
      Button navigationStopButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (navigationStopButton == null) {
        break missingId;
      }

      id = R.id.navigationSwapDevicesIcon;
      AppCompatImageView navigationSwapDevicesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationSwapDevicesIcon == null) {
        break missingId;
      }

      id = R.id.navigationTryAgainButton;
      Button navigationTryAgainButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (navigationTryAgainButton == null) {
        break missingId;
      }

      id = R.id.navigationTryAgainProgressBar;
      ProgressBar navigationTryAgainProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (navigationTryAgainProgressBar == null) {
        break missingId;
      }

      id = R.id.swap_device_clickable_area;
      // This is the last lookup; reaching the return below means all twelve children were found
      // and cast successfully.
      LinearLayout swapDeviceClickableArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (swapDeviceClickableArea == null) {
        break missingId;
      }

      return new NavigationCardHeaderBinding((ConstraintLayout) rootView, navigationDeviceTitle,
          navigationDismissButton, navigationErrorIcon, navigationNotConnectedIndicator,
          navigationObjectTitle, navigationOffCourseIndicator, navigationProgressBar,
          navigationStopButton, navigationSwapDevicesIcon, navigationTryAgainButton,
          navigationTryAgainProgressBar, swapDeviceClickableArea);
    }
    // The resource name of whichever id caused the break is added to the message, so the exception
    // names exactly one missing view, the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
