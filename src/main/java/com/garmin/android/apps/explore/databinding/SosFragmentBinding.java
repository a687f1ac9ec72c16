/*
 * Inflates or wraps the sos_fragment layout, whose root is a ScrollView, and exposes typed
 * references to its children. The included device status banner is exposed as a nested
 * DeviceStatusBannerBinding rather than as a raw view. The other children are a slide label, an
 * AppCompatSeekBar, a Toolbar, a Button and two warning TextViews. bind resolves all seven IDs in
 * order and either returns a fully populated binding or throws naming the first missing one.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SosFragmentBinding implements ViewBinding {
  private final ScrollView rootView;

  /**
   * Holds a binding for the banner's own children, built by DeviceStatusBannerBinding.bind from
   * the view with ID deviceStatusBanner.
   */
  public final DeviceStatusBannerBinding deviceStatusBanner;

  public final TextView sosSlideLabel;

  public final AppCompatSeekBar sosSlider;

  public final Toolbar toolbar;

  public final Button viewPreviousSosThreads;

  public final TextView warningMessage;

  public final TextView warningTitle;

  private SosFragmentBinding(ScrollView rootView,
      DeviceStatusBannerBinding deviceStatusBanner, TextView sosSlideLabel,
      AppCompatSeekBar sosSlider, Toolbar toolbar,
      Button viewPreviousSosThreads, TextView warningMessage,
      TextView warningTitle) {
    this.rootView = rootView;
    this.deviceStatusBanner = deviceStatusBanner;
    this.sosSlideLabel = sosSlideLabel;
    this.sosSlider = sosSlider;
    this.toolbar = toolbar;
    this.viewPreviousSosThreads = viewPreviousSosThreads;
    this.warningMessage = warningMessage;
    this.warningTitle = warningTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static SosFragmentBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller adds getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  public static SosFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the ScrollView itself, then attaches it manually
    // if asked. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SosFragmentBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Seven lookups run in a fixed order, starting with the banner and ending with warning_title.
    // A layout missing both toolbar and warning_title is reported as missing toolbar, because the
    // search stops at the first failure.
    missingId: {
      id = R.id.deviceStatusBanner;
      // Only the banner's root view is needed here, so it is found as a plain View. Its inner
      // views are resolved by the nested bind on the next step.
      View deviceStatusBanner = ViewBindings.findChildViewById(rootView, R.id.deviceStatusBanner);
      if (deviceStatusBanner == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws for the
      // banner's contents surfaces before sos_slide_label and the later views are checked.
      DeviceStatusBannerBinding deviceStatusBanner_binding = DeviceStatusBannerBinding.bind(deviceStatusBanner);

      id = R.id.sos_slide_label;
      TextView sosSlideLabel = ViewBindings.findChildViewById(rootView, R.id.sos_slide_label);
      if (sosSlideLabel == null) {
        break missingId;
      }

      id = R.id.sos_slider;
      AppCompatSeekBar sosSlider = ViewBindings.findChildViewById(rootView, R.id.sos_slider);
      if (sosSlider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_previous_sos_threads;
      Button viewPreviousSosThreads = ViewBindings.findChildViewById(rootView, R.id.view_previous_sos_threads);
      if (viewPreviousSosThreads == null) {
        break missingId;
      }

      id = R.id.warning_message;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, R.id.warning_message);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.warning_title;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, R.id.warning_title);
      if (warningTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed; the nested banner binding is
      // stored in place of the banner view.
      return new SosFragmentBinding((ScrollView) rootView, deviceStatusBanner_binding, sosSlideLabel,
          sosSlider, toolbar, viewPreviousSosThreads, warningMessage, warningTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing ID, so layout mismatches are
    // reported as a NullPointerException at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
