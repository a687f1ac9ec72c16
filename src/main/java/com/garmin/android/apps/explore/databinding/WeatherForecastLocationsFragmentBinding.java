/*
 * Binds the views of the weather forecast locations layout, whose root is a ConstraintLayout, to
 * typed fields so callers avoid repeated ID lookups. Both inflate overloads end in bind, which
 * looks up each of the six required views under the root in a fixed order and hands them to the
 * private constructor. A missing view stops the lookup at the first gap and throws a
 * NullPointerException naming that ID, so a returned binding always has every field set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherForecastLocationsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for an included banner layout rather than a plain View; the banner's
   * inner views are reached through this object.
   */
  @NonNull
  public final DeviceStatusBannerBinding deviceStatusBanner;

  @NonNull
  public final Button getForecastButton;

  @NonNull
  public final ScrollView noLocationsPlaceholder;

  @NonNull
  public final AppCompatImageView noLocationsPlaceholderImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView weatherForecastLocationList;

  /**
   * Private so that bind is the only way to build an instance; every argument has already passed
   * its null check there.
   */
  private WeatherForecastLocationsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceStatusBannerBinding deviceStatusBanner, @NonNull Button getForecastButton,
      @NonNull ScrollView noLocationsPlaceholder,
      @NonNull AppCompatImageView noLocationsPlaceholderImage, @NonNull Toolbar toolbar,
      @NonNull RecyclerView weatherForecastLocationList) {
    this.rootView = rootView;
    this.deviceStatusBanner = deviceStatusBanner;
    this.getForecastButton = getForecastButton;
    this.noLocationsPlaceholder = noLocationsPlaceholder;
    this.noLocationsPlaceholderImage = noLocationsPlaceholderImage;
    this.toolbar = toolbar;
    this.weatherForecastLocationList = weatherForecastLocationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attachment is left
    // false and done by hand below, which keeps root as the inflated layout itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.weather_forecast_locations_fragment, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastLocationsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still names the view
    // that was not found; for example, if both the toolbar and the list are absent, the toolbar is
    // reported because it is checked first.
    missingId: {
      id = R.id.deviceStatusBanner;
      View deviceStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusBanner == null) {
        break missingId;
      }
      DeviceStatusBannerBinding binding_deviceStatusBanner = DeviceStatusBannerBinding.bind(deviceStatusBanner);

      id = R.id.get_forecast_button;
      Button getForecastButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (getForecastButton == null) {
        break missingId;
      }

      id = R.id.no_locations_placeholder;
      ScrollView noLocationsPlaceholder = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (noLocationsPlaceholder == null) {
        break missingId;
      }

      id = R.id.no_locations_placeholder_image;
      AppCompatImageView noLocationsPlaceholderImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (noLocationsPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weather_forecast_location_list;
      RecyclerView weatherForecastLocationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (weatherForecastLocationList == null) {
        break missingId;
      }

      return new WeatherForecastLocationsFragmentBinding((ConstraintLayout) rootView,
          binding_deviceStatusBanner, getForecastButton, noLocationsPlaceholder,
          noLocationsPlaceholderImage, toolbar, weatherForecastLocationList);
    }
    // Turns the numeric ID into its resource name for the message, so the error names the layout
    // entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
