/*
 * Binds the weather_forecast_section_marine layout: nine direct lookups under a ConstraintLayout
 * root, plus one nested binding for the header. The inflate overloads inflate unattached,
 * optionally add the root to a parent, and call bind. bind resolves ids in field order. When it
 * reaches the header, it hands the found view to WeatherMarineForecastHeaderItemBinding.bind and
 * stores the resulting object instead of the raw view. Any missing id ends the chain with a
 * NullPointerException naming that id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private and called only from bind, so instances always come from a complete
 * lookup chain.
 */
public final class WeatherForecastSectionMarineBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts its argument to ConstraintLayout, so a different root class
     * fails with ClassCastException.
     */
    private final ConstraintLayout rootView;
    /**
     * Plain View with no cast in bind, so any widget class with this id satisfies the lookup. Like
     * the other fields, it is non-null on a constructed instance.
     */
    public final View marineDetailBackground;
    public final RecyclerView marineForecast;
    public final TextView marineForecastDetailTime;
    public final TextView marineForecastDetailWindDirection;
    public final AppCompatImageView marineForecastDetailWindIcon;
    public final TextView marineForecastDetailWindSpeed;
    /**
     * Holds the object produced by the header's own bind, not the header view itself. Callers
     * reach the header's children through this field rather than through direct views here.
     */
    public final WeatherMarineForecastHeaderItemBinding marineForecastHeader;
    public final TextView marineForecastLabel;
    public final TextView weatherMarineLastUpdated;
    public final TextView weatherMarineSourceAttribution;

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get ConstraintLayout
     * methods on the root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent and no attaching: the caller must add getRoot() to a hierarchy, and the root gets
     * no parent-derived layout params.
     */
    public static WeatherForecastSectionMarineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true z adds the root to viewTo, which must then be non-null. A false z uses viewTo only
     * for the root's layout params.
     */
    public static WeatherForecastSectionMarineBinding inflate(LayoutInflater inflater, ViewGroup viewTo, boolean z) {
        // attachToRoot is false so the returned view is the layout root, which bind searches and
        // casts.
        View inflate = inflater.inflate(R.layout.weather_forecast_section_marine, viewTo, false);
        if (z) {
            viewTo.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Arguments are matched by position, and several neighbouring parameters are TextViews. A swap
     * compiles but assigns views to the wrong fields.
     */
    private WeatherForecastSectionMarineBinding(ConstraintLayout rootView, View marineDetailBackground, RecyclerView marineForecast, TextView marineForecastDetailTime, TextView marineForecastDetailWindDirection, AppCompatImageView marineForecastDetailWindIcon, TextView marineForecastDetailWindSpeed, WeatherMarineForecastHeaderItemBinding marineForecastHeader, TextView marineForecastLabel, TextView weatherMarineLastUpdated, TextView weatherMarineSourceAttribution) {
        this.rootView = rootView;
        this.marineDetailBackground = marineDetailBackground;
        this.marineForecast = marineForecast;
        this.marineForecastDetailTime = marineForecastDetailTime;
        this.marineForecastDetailWindDirection = marineForecastDetailWindDirection;
        this.marineForecastDetailWindIcon = marineForecastDetailWindIcon;
        this.marineForecastDetailWindSpeed = marineForecastDetailWindSpeed;
        this.marineForecastHeader = marineForecastHeader;
        this.marineForecastLabel = marineForecastLabel;
        this.weatherMarineLastUpdated = weatherMarineLastUpdated;
        this.weatherMarineSourceAttribution = weatherMarineSourceAttribution;
    }

    /**
     * Ten lookups run in field order, each nested in the success of the last. The header lookup is
     * followed by a nested bind before the chain continues.
     */
    public static WeatherForecastSectionMarineBinding bind(View rootView) {
        // id tracks the current lookup, so the throw names the first missing view. If
        // marine_forecast_label is absent after the header succeeds, id equals
        // R.id.marine_forecast_label at the throw.
        int id = R.id.marine_detail_background;
        View marineDetailBackground = ViewBindings.findChildViewById(rootView, R.id.marine_detail_background);
        if (marineDetailBackground != null) {
            id = R.id.marine_forecast;
            RecyclerView marineForecast = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast);
            if (marineForecast != null) {
                id = R.id.marine_forecast_detail_time;
                TextView marineForecastDetailTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast_detail_time);
                if (marineForecastDetailTime != null) {
                    id = R.id.marine_forecast_detail_wind_direction;
                    TextView marineForecastDetailWindDirection = (TextView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast_detail_wind_direction);
                    if (marineForecastDetailWindDirection != null) {
                        id = R.id.marine_forecast_detail_wind_icon;
                        AppCompatImageView marineForecastDetailWindIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast_detail_wind_icon);
                        if (marineForecastDetailWindIcon != null) {
                            id = R.id.marine_forecast_detail_wind_speed;
                            TextView marineForecastDetailWindSpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast_detail_wind_speed);
                            if (marineForecastDetailWindSpeed != null) {
                                id = R.id.marine_forecast_header;
                                // Only presence is checked here. The view is not cast, because the
                                // nested binding's bind receives it as a plain View.
                                View marine_forecast_header = ViewBindings.findChildViewById(rootView, R.id.marine_forecast_header);
                                if (marine_forecast_header != null) {
                                    // Runs before id moves on. Any exception raised inside this
                                    // call comes from the header binding itself, not from this
                                    // method's throw.
                                    WeatherMarineForecastHeaderItemBinding bind = WeatherMarineForecastHeaderItemBinding.bind(marine_forecast_header);
                                    id = R.id.marine_forecast_label;
                                    TextView marineForecastLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.marine_forecast_label);
                                    if (marineForecastLabel != null) {
                                        id = R.id.weather_marine_last_updated;
                                        TextView weatherMarineLastUpdated = (TextView) ViewBindings.findChildViewById(rootView, R.id.weather_marine_last_updated);
                                        if (weatherMarineLastUpdated != null) {
                                            id = R.id.weather_marine_source_attribution;
                                            TextView weatherMarineSourceAttribution = (TextView) ViewBindings.findChildViewById(rootView, R.id.weather_marine_source_attribution);
                                            if (weatherMarineSourceAttribution != null) {
                                                // Reached only after every lookup and the nested
                                                // bind succeeded. The root cast to ConstraintLayout
                                                // is the last check.
                                                return new WeatherForecastSectionMarineBinding((ConstraintLayout) rootView, marineDetailBackground, marineForecast, marineForecastDetailTime, marineForecastDetailWindDirection, marineForecastDetailWindIcon, marineForecastDetailWindSpeed, bind, marineForecastLabel, weatherMarineLastUpdated, weatherMarineSourceAttribution);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the stored integer into its package-qualified name, giving a
        // readable id in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
