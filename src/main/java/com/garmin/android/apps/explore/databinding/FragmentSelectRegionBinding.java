/*
 * Provides typed references to the fragment_select_region layout: a WebView, a navigation Toolbar,
 * a ConstraintLayout Group, and a zooming-in label and ProgressBar. Construction runs inflate,
 * then bind, then the private constructor. bind resolves all five children below the root and
 * stops at the first id it cannot find with a NullPointerException naming it. Nothing here loads
 * content into the WebView or changes visibility; the object only holds the views.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentSelectRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView mapWebView;

  @NonNull
  public final Toolbar navigationToolbar;

  /**
   * The Group is resolved by id like any other child view; bind does not inspect which views it
   * references.
   */
  @NonNull
  public final Group webviewZoomInGroup;

  @NonNull
  public final TextView zoomingInLabel;

  @NonNull
  public final ProgressBar zoomingInProgress;

  private FragmentSelectRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView mapWebView, @NonNull Toolbar navigationToolbar,
      @NonNull Group webviewZoomInGroup, @NonNull TextView zoomingInLabel,
      @NonNull ProgressBar zoomingInProgress) {
    this.rootView = rootView;
    this.mapWebView = mapWebView;
    this.navigationToolbar = navigationToolbar;
    this.webviewZoomInGroup = webviewZoomInGroup;
    this.zoomingInLabel = zoomingInLabel;
    this.zoomingInProgress = zoomingInProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent while
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_select_region, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectRegionBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // Checks run in field order, so a layout missing both the WebView and the Toolbar reports
      // mapWebView, since id still holds that value at the break.
      id = R.id.mapWebView;
      WebView mapWebView = ViewBindings.findChildViewById(rootView, id);
      if (mapWebView == null) {
        break missingId;
      }

      id = R.id.navigationToolbar;
      Toolbar navigationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbar == null) {
        break missingId;
      }

      id = R.id.webview_zoom_in_group;
      Group webviewZoomInGroup = ViewBindings.findChildViewById(rootView, id);
      if (webviewZoomInGroup == null) {
        break missingId;
      }

      id = R.id.zooming_in_label;
      TextView zoomingInLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoomingInLabel == null) {
        break missingId;
      }

      id = R.id.zooming_in_progress;
      ProgressBar zoomingInProgress = ViewBindings.findChildViewById(rootView, id);
      if (zoomingInProgress == null) {
        break missingId;
      }

      // Every reference passed here is non-null; the cast throws ClassCastException if the root is
      // some other ViewGroup.
      return new FragmentSelectRegionBinding((ConstraintLayout) rootView, mapWebView,
          navigationToolbar, webviewZoomInGroup, zoomingInLabel, zoomingInProgress);
    }
    // Converts the failing int id to its resource name so the message reads like
    // ...id/zooming_in_label rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
