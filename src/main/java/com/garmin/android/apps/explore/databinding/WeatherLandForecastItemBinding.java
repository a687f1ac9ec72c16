/*
 * Binds the weather_land_forecast_item layout and exposes its seven required child views,
 * including a Guideline, as non-null fields. inflate inflates the layout and passes the root to
 * bind. bind looks the ids up in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the weather_land_forecast_item.xml layout
 */
public final class WeatherLandForecastItemBinding implements ViewBinding {
    /**
     * The ConstraintLayout given to bind. getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView forecastIcon;

    @NonNull
    public final TextView forecastPrecipitationChance;

    @NonNull
    public final TextView forecastTemperature;

    @NonNull
    public final TextView forecastTime;

    @NonNull
    public final TextView forecastWind;

    @NonNull
    public final TextView forecastWindDirection;

    /**
     * A Guideline is looked up like any other view, so it must also be present under the guideline
     * id or bind fails.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * No parent and no attachment. The caller places getRoot() in a hierarchy.
     */
    @NonNull
    public static WeatherLandForecastItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherLandForecastItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so a non-null parent only
        // supplies layout parameters. attachToParent alone decides whether addView runs.
        View root = inflater.inflate(R.layout.weather_land_forecast_item, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private. Instances come only from bind, after all seven lookups succeed.
     */
    private WeatherLandForecastItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView forecastIcon, @NonNull TextView forecastPrecipitationChance,
            @NonNull TextView forecastTemperature, @NonNull TextView forecastTime,
            @NonNull TextView forecastWind, @NonNull TextView forecastWindDirection,
            @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.forecastIcon = forecastIcon;
        this.forecastPrecipitationChance = forecastPrecipitationChance;
        this.forecastTemperature = forecastTemperature;
        this.forecastTime = forecastTime;
        this.forecastWind = forecastWind;
        this.forecastWindDirection = forecastWindDirection;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Because the null checks are nested, the constructor runs only when every lookup resolves. A
     * null sends control past all the closing braces to the throw.
     */
    @NonNull
    public static WeatherLandForecastItemBinding bind(@NonNull View rootView) {
        // Tracks the id being sought. Example: if forecast_icon, forecast_precipitation_chance and
        // forecast_temperature are found but forecast_time is absent, viewId is R.id.forecast_time
        // at the throw, and forecast_wind is never looked up.
        int viewId;
        viewId = R.id.forecast_icon;
        AppCompatImageView forecastIcon = ViewBindings.findChildViewById(rootView, R.id.forecast_icon);
        if (forecastIcon != null) {
            viewId = R.id.forecast_precipitation_chance;
            TextView forecastPrecipitationChance = ViewBindings.findChildViewById(rootView, R.id.forecast_precipitation_chance);
            if (forecastPrecipitationChance != null) {
                viewId = R.id.forecast_temperature;
                TextView forecastTemperature = ViewBindings.findChildViewById(rootView, R.id.forecast_temperature);
                if (forecastTemperature != null) {
                    viewId = R.id.forecast_time;
                    TextView forecastTime = ViewBindings.findChildViewById(rootView, R.id.forecast_time);
                    if (forecastTime != null) {
                        viewId = R.id.forecast_wind;
                        TextView forecastWind = ViewBindings.findChildViewById(rootView, R.id.forecast_wind);
                        if (forecastWind != null) {
                            viewId = R.id.forecast_wind_direction;
                            TextView forecastWindDirection = ViewBindings.findChildViewById(rootView, R.id.forecast_wind_direction);
                            if (forecastWindDirection != null) {
                                viewId = R.id.guideline;
                                Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
                                if (guideline != null) {
                                    // The root must itself be a ConstraintLayout for this cast to
                                    // succeed. The lookups only search beneath it.
                                    return new WeatherLandForecastItemBinding((ConstraintLayout) rootView,
                                        forecastIcon, forecastPrecipitationChance, forecastTemperature,
                                        forecastTime, forecastWind, forecastWindDirection,
                                        guideline);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing id to its resource name for the message. Only the first absent id
        // is reported.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
