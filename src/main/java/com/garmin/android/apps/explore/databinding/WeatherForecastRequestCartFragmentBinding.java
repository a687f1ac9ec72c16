/*
 * Binds the weather forecast request cart layout, rooted in a ConstraintLayout, to twenty typed
 * fields: a nested banner binding plus nineteen views. The views fall into three rows for
 * location, type and marine, each with a card, an icon and label and value text, along with a
 * forecast button, a progress bar and a toolbar. The inflate overloads funnel into bind, which
 * resolves every ID in the order of the fields and builds the binding only when all are found; the
 * first missing ID aborts with a NullPointerException naming it.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherForecastRequestCartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object for the included banner rather than a View, so the banner's own child views
   * are reached through it.
   */
  @NonNull
  public final DeviceStatusBannerBinding deviceStatusBanner;

  @NonNull
  public final CardView forecastLocationCard;

  @NonNull
  public final AppCompatImageView forecastLocationIcon;

  @NonNull
  public final TextView forecastLocationLabel;

  /**
   * Only the location row carries this second icon; the type and marine rows have no counterpart.
   */
  @NonNull
  public final AppCompatImageView forecastLocationLockIcon;

  @NonNull
  public final TextView forecastLocationValue;

  /**
   * Typed as ConstraintLayout, so the views with these IDs must be ConstraintLayouts or the cast
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout forecastOptionLocation;

  @NonNull
  public final ConstraintLayout forecastOptionMarine;

  @NonNull
  public final ConstraintLayout forecastOptionType;

  @NonNull
  public final CardView forecastTypeCard;

  @NonNull
  public final AppCompatImageView forecastTypeIcon;

  @NonNull
  public final TextView forecastTypeLabel;

  @NonNull
  public final TextView forecastTypeValue;

  /**
   * The button and the progress bar are independent fields; this class sets the state or
   * visibility of neither.
   */
  @NonNull
  public final Button getForecastButton;

  @NonNull
  public final ProgressBar getForecastProgress;

  @NonNull
  public final CardView marineCard;

  @NonNull
  public final AppCompatImageView marineIcon;

  @NonNull
  public final TextView marineLabel;

  @NonNull
  public final TextView marineValue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the views in field order and stores them unchanged; only bind calls it, after every null
   * check has passed.
   */
  private WeatherForecastRequestCartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceStatusBannerBinding deviceStatusBanner, @NonNull CardView forecastLocationCard,
      @NonNull AppCompatImageView forecastLocationIcon, @NonNull TextView forecastLocationLabel,
      @NonNull AppCompatImageView forecastLocationLockIcon,
      @NonNull TextView forecastLocationValue,
      @NonNull ConstraintLayout forecastOptionLocation,
      @NonNull ConstraintLayout forecastOptionMarine,
      @NonNull ConstraintLayout forecastOptionType, @NonNull CardView forecastTypeCard,
      @NonNull AppCompatImageView forecastTypeIcon, @NonNull TextView forecastTypeLabel,
      @NonNull TextView forecastTypeValue, @NonNull Button getForecastButton,
      @NonNull ProgressBar getForecastProgress, @NonNull CardView marineCard,
      @NonNull AppCompatImageView marineIcon, @NonNull TextView marineLabel,
      @NonNull TextView marineValue, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deviceStatusBanner = deviceStatusBanner;
    this.forecastLocationCard = forecastLocationCard;
    this.forecastLocationIcon = forecastLocationIcon;
    this.forecastLocationLabel = forecastLocationLabel;
    this.forecastLocationLockIcon = forecastLocationLockIcon;
    this.forecastLocationValue = forecastLocationValue;
    this.forecastOptionLocation = forecastOptionLocation;
    this.forecastOptionMarine = forecastOptionMarine;
    this.forecastOptionType = forecastOptionType;
    this.forecastTypeCard = forecastTypeCard;
    this.forecastTypeIcon = forecastTypeIcon;
    this.forecastTypeLabel = forecastTypeLabel;
    this.forecastTypeValue = forecastTypeValue;
    this.getForecastButton = getForecastButton;
    this.getForecastProgress = getForecastProgress;
    this.marineCard = marineCard;
    this.marineIcon = marineIcon;
    this.marineLabel = marineLabel;
    this.marineValue = marineValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastRequestCartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and parentless; use the three-argument overload when the root needs a
    // container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastRequestCartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so root is always the layout's own top view
    // and bind can cast it.
    View root = inflater.inflate(R.layout.weather_forecast_request_cart_fragment, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastRequestCartFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // holding the ID that was being searched for.
    missingId: {
      id = R.id.deviceStatusBanner;
      View deviceStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusBanner == null) {
        break missingId;
      }
      // The banner view is wrapped in its own binding as soon as it is found, before the remaining
      // nineteen lookups run.
      DeviceStatusBannerBinding binding_deviceStatusBanner = DeviceStatusBannerBinding.bind(deviceStatusBanner);

      id = R.id.forecast_location_card;
      CardView forecastLocationCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationCard == null) {
        break missingId;
      }

      id = R.id.forecast_location_icon;
      AppCompatImageView forecastLocationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationIcon == null) {
        break missingId;
      }

      id = R.id.forecast_location_label;
      TextView forecastLocationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationLabel == null) {
        break missingId;
      }

      id = R.id.forecast_location_lock_icon;
      AppCompatImageView forecastLocationLockIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationLockIcon == null) {
        break missingId;
      }

      id = R.id.forecast_location_value;
      TextView forecastLocationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastLocationValue == null) {
        break missingId;
      }

      id = R.id.forecast_option_location;
      ConstraintLayout forecastOptionLocation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastOptionLocation == null) {
        break missingId;
      }

      id = R.id.forecast_option_marine;
      ConstraintLayout forecastOptionMarine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastOptionMarine == null) {
        break missingId;
      }

      id = R.id.forecast_option_type;
      ConstraintLayout forecastOptionType = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (forecastOptionType == null) {
        break missingId;
      }

      id = R.id.forecast_type_card;
      CardView forecastTypeCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (forecastTypeCard == null) {
        break missingId;
      }

      id = R.id.forecast_type_icon;
      AppCompatImageView forecastTypeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (forecastTypeIcon == null) {
        break missingId;
      }

      id = R.id.forecast_type_label;
      TextView forecastTypeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastTypeLabel == null) {
        break missingId;
      }

      id = R.id.forecast_type_value;
      TextView forecastTypeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forecastTypeValue == null) {
        break missingId;
      }

      id = R.id.get_forecast_button;
      Button getForecastButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (getForecastButton == null) {
        break missingId;
      }

      id = R.id.get_forecast_progress;
      ProgressBar getForecastProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (getForecastProgress == null) {
        break missingId;
      }

      id = R.id.marine_card;
      CardView marineCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (marineCard == null) {
        break missingId;
      }

      id = R.id.marine_icon;
      AppCompatImageView marineIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (marineIcon == null) {
        break missingId;
      }

      id = R.id.marine_label;
      TextView marineLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (marineLabel == null) {
        break missingId;
      }

      id = R.id.marine_value;
      TextView marineValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (marineValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast requires the inflated
      // layout's top view to be a ConstraintLayout.
      return new WeatherForecastRequestCartFragmentBinding((ConstraintLayout) rootView,
          binding_deviceStatusBanner, forecastLocationCard, forecastLocationIcon,
          forecastLocationLabel, forecastLocationLockIcon, forecastLocationValue,
          forecastOptionLocation, forecastOptionMarine, forecastOptionType, forecastTypeCard,
          forecastTypeIcon, forecastTypeLabel, forecastTypeValue, getForecastButton,
          getForecastProgress, marineCard, marineIcon, marineLabel, marineValue, toolbar);
    }
    // If, say, marine_label and toolbar are both absent, id still holds marine_label here, since
    // the lookups stop at the first null and marine_label is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
