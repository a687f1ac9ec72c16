/*
 * Binds the weather day summary item layout to typed references for a day label, an amount,
 * condition and precipitation icons, high and low texts, a precipitation percentage, a divider and
 * a Barrier. inflate loads the layout and passes the ConstraintLayout root to bind, which looks up
 * the nine children in field order and builds the object only when all are found. The first
 * missing child ends binding with a NullPointerException naming its resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeatherDaySummaryItemBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final TextView dayLabel;

  @NotNull
  public final TextView daySummaryAmount;

  @NotNull
  public final AppCompatImageView daySummaryConditionIcon;

  @NotNull
  public final TextView daySummaryHigh;

  @NotNull
  public final TextView daySummaryLow;

  @NotNull
  public final ImageView daySummaryPrecipitationIcon;

  @NotNull
  public final TextView daySummaryPrecipitationPercentage;

  /**
   * Held as a plain View, so bind applies no cast to it and accepts any view type with this id.
   */
  @NotNull
  public final View highLowDivider;

  /**
   * A ConstraintLayout Barrier helper; it must be present like the visible children or bind fails.
   */
  @NotNull
  public final Barrier precipitationBarrier;

  /**
   * Called only from bind once all nine lookups succeed, so no field is ever null.
   */
  private WeatherDaySummaryItemBinding(@NotNull ConstraintLayout rootView,
      @NotNull TextView dayLabel, @NotNull TextView daySummaryAmount,
      @NotNull AppCompatImageView daySummaryConditionIcon, @NotNull TextView daySummaryHigh,
      @NotNull TextView daySummaryLow, @NotNull ImageView daySummaryPrecipitationIcon,
      @NotNull TextView daySummaryPrecipitationPercentage, @NotNull View highLowDivider,
      @NotNull Barrier precipitationBarrier) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
    this.daySummaryAmount = daySummaryAmount;
    this.daySummaryConditionIcon = daySummaryConditionIcon;
    this.daySummaryHigh = daySummaryHigh;
    this.daySummaryLow = daySummaryLow;
    this.daySummaryPrecipitationIcon = daySummaryPrecipitationIcon;
    this.daySummaryPrecipitationPercentage = daySummaryPrecipitationPercentage;
    this.highLowDivider = highLowDivider;
    this.precipitationBarrier = precipitationBarrier;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static WeatherDaySummaryItemBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WeatherDaySummaryItemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It is attached to by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.weather_day_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WeatherDaySummaryItemBinding bind(@NotNull View rootView) {
    // On the first missing child view, id holds its resource id for the error.
    int id;
    // Lookups run in the order of the fields, and a break exits to the throw with id still naming
    // the failed lookup. For example, if the first six are found and
    // day_summary_precipitation_percentage is absent, the message ends in that id's resource name.
    missingId: {
      id = R.id.day_label;
      TextView dayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.day_summary_amount;
      TextView daySummaryAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryAmount == null) {
        break missingId;
      }

      id = R.id.day_summary_condition_icon;
      AppCompatImageView daySummaryConditionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryConditionIcon == null) {
        break missingId;
      }

      id = R.id.day_summary_high;
      TextView daySummaryHigh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryHigh == null) {
        break missingId;
      }

      id = R.id.day_summary_low;
      TextView daySummaryLow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryLow == null) {
        break missingId;
      }

      id = R.id.day_summary_precipitation_icon;
      ImageView daySummaryPrecipitationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryPrecipitationIcon == null) {
        break missingId;
      }

      id = R.id.day_summary_precipitation_percentage;
      TextView daySummaryPrecipitationPercentage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daySummaryPrecipitationPercentage == null) {
        break missingId;
      }

      id = R.id.high_low_divider;
      // No cast follows, unlike the other lookups.
      View highLowDivider = ViewBindings.findChildViewById(rootView, id);
      if (highLowDivider == null) {
        break missingId;
      }

      id = R.id.precipitation_barrier;
      // A view of another type with this id fails with ClassCastException rather than the
      // missing-view error.
      Barrier precipitationBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (precipitationBarrier == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new WeatherDaySummaryItemBinding((ConstraintLayout) rootView, dayLabel,
          daySummaryAmount, daySummaryConditionIcon, daySummaryHigh, daySummaryLow,
          daySummaryPrecipitationIcon, daySummaryPrecipitationPercentage, highLowDivider,
          precipitationBarrier);
    }
    // getResourceName gives the id's package:type/entry name, which the message appends after the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
