/*
 * Binds the weather forecast request option layout, rooted in a LinearLayout, to two views: a
 * FrameLayout and a toolbar. Inflation ends in bind, which finds both by ID and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherForecastRequestOptionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a plain FrameLayout; this class neither fills nor swaps its contents.
   */
  @NonNull
  public final FrameLayout forecastRequestOptionsSceneRoot;

  @NonNull
  public final Toolbar toolbar;

  private WeatherForecastRequestOptionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout forecastRequestOptionsSceneRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.forecastRequestOptionsSceneRoot = forecastRequestOptionsSceneRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastRequestOptionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastRequestOptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below so bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.weather_forecast_request_option_fragment, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastRequestOptionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The scene root is looked up before the toolbar, so when both are absent the error names the
    // scene root.
    missingId: {
      id = R.id.forecast_request_options_scene_root;
      FrameLayout forecastRequestOptionsSceneRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastRequestOptionsSceneRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new WeatherForecastRequestOptionFragmentBinding((LinearLayout) rootView,
          forecastRequestOptionsSceneRoot, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
