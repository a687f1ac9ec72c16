/*
 * Binds the weather forecast location option layout, rooted in a ScrollView, to twelve typed
 * views. They form three groups, map, my location and waypoint, each with a ConstraintLayout, a
 * CardView and an icon, where the map and waypoint groups add a TextView, plus one separate
 * basic-type label. Both inflate overloads reach bind, which resolves the twelve IDs in field
 * order and either returns a complete binding or throws a NullPointerException naming the first ID
 * not found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherForecastRequestOptionLocationBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout forecastLocationMap;

  @NonNull
  public final CardView forecastLocationMapCard;

  @NonNull
  public final AppCompatImageView forecastLocationMapIcon;

  @NonNull
  public final TextView forecastLocationMapText;

  /**
   * The my-location group has no TextView field, unlike the map and waypoint groups, so any text
   * it shows is not reachable through this binding.
   */
  @NonNull
  public final ConstraintLayout forecastLocationMyLocation;

  @NonNull
  public final CardView forecastLocationMyLocationCard;

  @NonNull
  public final AppCompatImageView forecastLocationMyLocationIcon;

  @NonNull
  public final ConstraintLayout forecastLocationWaypoint;

  @NonNull
  public final CardView forecastLocationWaypointCard;

  @NonNull
  public final AppCompatImageView forecastLocationWaypointIcon;

  @NonNull
  public final TextView forecastLocationWaypointText;

  /**
   * This label stands apart from the three location groups; bind looks it up last.
   */
  @NonNull
  public final TextView forecastTypeBasicLabel;

  /**
   * Only bind calls this, and only once all twelve lookups have returned non-null views, so no
   * field is ever left null.
   */
  private WeatherForecastRequestOptionLocationBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout forecastLocationMap, @NonNull CardView forecastLocationMapCard,
      @NonNull AppCompatImageView forecastLocationMapIcon, @NonNull TextView forecastLocationMapText,
      @NonNull ConstraintLayout forecastLocationMyLocation,
      @NonNull CardView forecastLocationMyLocationCard,
      @NonNull AppCompatImageView forecastLocationMyLocationIcon,
      @NonNull ConstraintLayout forecastLocationWaypoint,
      @NonNull CardView forecastLocationWaypointCard,
      @NonNull AppCompatImageView forecastLocationWaypointIcon,
      @NonNull TextView forecastLocationWaypointText, @NonNull TextView forecastTypeBasicLabel) {
    this.rootView = rootView;
    this.forecastLocationMap = forecastLocationMap;
    this.forecastLocationMapCard = forecastLocationMapCard;
    this.forecastLocationMapIcon = forecastLocationMapIcon;
    this.forecastLocationMapText = forecastLocationMapText;
    this.forecastLocationMyLocation = forecastLocationMyLocation;
    this.forecastLocationMyLocationCard = forecastLocationMyLocationCard;
    this.forecastLocationMyLocationIcon = forecastLocationMyLocationIcon;
    this.forecastLocationWaypoint = forecastLocationWaypoint;
    this.forecastLocationWaypointCard = forecastLocationWaypointCard;
    this.forecastLocationWaypointIcon = forecastLocationWaypointIcon;
    this.forecastLocationWaypointText = forecastLocationWaypointText;
    this.forecastTypeBasicLabel = forecastTypeBasicLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastRequestOptionLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastRequestOptionLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout parameters, while the false flag
    // keeps the return value as the layout's own root for bind.
    View root = inflater.inflate(R.layout.weather_forecast_request_option_location, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastRequestOptionLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id pointing at the view that was not found.
    missingId: {
      id = R.id.forecast_location_map;
      // Each lookup is cast to the type of its field; a view with the right ID but another class
      // fails here with a ClassCastException rather than the NullPointerException below.
      ConstraintLayout forecastLocationMap = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMap == null) {
        break missingId;
      }

      id = R.id.forecast_location_map_card;
      CardView forecastLocationMapCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMapCard == null) {
        break missingId;
      }

      id = R.id.forecast_location_map_icon;
      AppCompatImageView forecastLocationMapIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMapIcon == null) {
        break missingId;
      }

      id = R.id.forecast_location_map_text;
      TextView forecastLocationMapText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMapText == null) {
        break missingId;
      }

      id = R.id.forecast_location_my_location;
      ConstraintLayout forecastLocationMyLocation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMyLocation == null) {
        break missingId;
      }

      id = R.id.forecast_location_my_location_card;
      CardView forecastLocationMyLocationCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMyLocationCard == null) {
        break missingId;
      }

      id = R.id.forecast_location_my_location_icon;
      AppCompatImageView forecastLocationMyLocationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationMyLocationIcon == null) {
        break missingId;
      }

      id = R.id.forecast_location_waypoint;
      ConstraintLayout forecastLocationWaypoint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationWaypoint == null) {
        break missingId;
      }

      id = R.id.forecast_location_waypoint_card;
      CardView forecastLocationWaypointCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationWaypointCard == null) {
        break missingId;
      }

      id = R.id.forecast_location_waypoint_icon;
      AppCompatImageView forecastLocationWaypointIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationWaypointIcon == null) {
        break missingId;
      }

      id = R.id.forecast_location_waypoint_text;
      TextView forecastLocationWaypointText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationWaypointText == null) {
        break missingId;
      }

      id = R.id.forecast_type_basic_label;
      TextView forecastTypeBasicLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastTypeBasicLabel == null) {
        break missingId;
      }

      // Every required view is non-null at this point; the root itself must be a ScrollView for
      // the cast to succeed.
      return new WeatherForecastRequestOptionLocationBinding((ScrollView) rootView,
          forecastLocationMap, forecastLocationMapCard, forecastLocationMapIcon,
          forecastLocationMapText, forecastLocationMyLocation, forecastLocationMyLocationCard,
          forecastLocationMyLocationIcon, forecastLocationWaypoint, forecastLocationWaypointCard,
          forecastLocationWaypointIcon, forecastLocationWaypointText, forecastTypeBasicLabel);
    }
    // For example, if the waypoint icon and the basic-type label are both missing, the search
    // stops at the icon, so its resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
