/*
 * Binds the weather_forecast_section_land layout: it collects fifteen typed child views of a
 * ConstraintLayout root into one object with public final fields. The children are two
 * RecyclerViews, a set of detail texts, two AnimateChangeImageView instances, a divider, a
 * constraint Barrier and a Button. The inflate overloads inflate the layout unattached, optionally
 * add it to a parent, and delegate to bind. bind resolves every id in declaration order and
 * constructs the object only when all are present. Otherwise it throws a NullPointerException
 * whose message carries the first missing resource name, tracked in a local id variable as the
 * chain descends.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.util.AnimateChangeImageView;

/**
 * The private constructor is called only from bind, so every instance has passed the full set of
 * lookups.
 */
public final class WeatherForecastSectionLandBinding implements ViewBinding {
    /**
     * Returned by getRoot as a ConstraintLayout. bind casts the incoming view, so a root of
     * another class fails with ClassCastException rather than the missing-view message.
     */
    private final ConstraintLayout rootView;
    /**
     * This and every following public field is non-null on a constructed instance, because bind
     * throws before construction when any lookup returns null.
     */
    public final RecyclerView dailySummaries;
    /**
     * Typed as AnimateChangeImageView, so the layout must declare exactly that class, or a
     * subclass, for this id. Otherwise the cast in bind throws. The same holds for
     * forecastDetailImage.
     */
    public final AnimateChangeImageView forecastDetailBackground;
    public final TextView forecastDetailCondition;
    public final TextView forecastDetailFeelings;
    public final AnimateChangeImageView forecastDetailImage;
    public final TextView forecastDetailTemperature;
    public final TextView forecastDetailTemperatureSecondary;
    public final TextView forecastDetailTime;
    public final TextView forecastLastUpdated;
    /**
     * Plain View with no cast in bind, so any widget with this id passes the lookup.
     */
    public final View forecastTemperatureDivider;
    /**
     * One of two RecyclerViews here, alongside dailySummaries. Each is looked up by its own id, so
     * their order in the layout does not matter.
     */
    public final RecyclerView landForecast;
    public final TextView landForecastAttribution;
    public final TextView noHourlyForecastText;
    /**
     * A Barrier is a ConstraintLayout helper but still a View with an id, so bind finds it through
     * the same child search as the visible widgets.
     */
    public final Barrier topContentBarrier;
    /**
     * Last field in lookup order, so its absence is reported only when all fourteen earlier views
     * were found.
     */
    public final Button updateForecastButton;

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use ConstraintLayout
     * methods on the root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching. The caller then has to add getRoot() to a
     * hierarchy, and the root carries no layout params from a parent.
     */
    public static WeatherForecastSectionLandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With z true the root is added to viewTo, which therefore must be non-null. With z false,
     * viewTo only supplies the layout params generated for the root.
     */
    public static WeatherForecastSectionLandBinding inflate(LayoutInflater inflater, ViewGroup viewTo, boolean z) {
        // Passing false keeps the inflater's return value as the layout root instead of viewTo.
        // bind needs the layout root to search its children and to cast it to ConstraintLayout.
        View inflate = inflater.inflate(R.layout.weather_forecast_section_land, viewTo, false);
        // Attaching happens after inflation and before binding, so when bind throws, the
        // half-bound root is already in viewTo.
        if (z) {
            viewTo.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Parameters are assigned by position, and several adjacent ones share the type TextView.
     * Reordering arguments in bind still compiles but would put views in the wrong fields.
     */
    private WeatherForecastSectionLandBinding(ConstraintLayout rootView, RecyclerView dailySummaries,
                                              AnimateChangeImageView forecastDetailBackground,
                                              TextView forecastDetailCondition,
                                              TextView forecastDetailFeelings,
                                              AnimateChangeImageView forecastDetailImage,
                                              TextView forecastDetailTemperature,
                                              TextView forecastDetailTemperatureSecondary,
                                              TextView forecastDetailTime,
                                              TextView forecastLastUpdated,
                                              View forecastTemperatureDivider,
                                              RecyclerView landForecast,
                                              TextView landForecastAttribution,
                                              TextView noHourlyForecastText,
                                              Barrier topContentBarrier,
                                              Button updateForecastButton) {
        this.rootView = rootView;
        this.dailySummaries = dailySummaries;
        this.forecastDetailBackground = forecastDetailBackground;
        this.forecastDetailCondition = forecastDetailCondition;
        this.forecastDetailFeelings = forecastDetailFeelings;
        this.forecastDetailImage = forecastDetailImage;
        this.forecastDetailTemperature = forecastDetailTemperature;
        this.forecastDetailTemperatureSecondary = forecastDetailTemperatureSecondary;
        this.forecastDetailTime = forecastDetailTime;
        this.forecastLastUpdated = forecastLastUpdated;
        this.forecastTemperatureDivider = forecastTemperatureDivider;
        this.landForecast = landForecast;
        this.landForecastAttribution = landForecastAttribution;
        this.noHourlyForecastText = noHourlyForecastText;
        this.topContentBarrier = topContentBarrier;
        this.updateForecastButton = updateForecastButton;
    }

    /**
     * Performs fifteen lookups, each nested inside the success of the previous one, in the same
     * order as the fields. The first null stops the descent and jumps to the throw.
     */
    public static WeatherForecastSectionLandBinding bind(View rootView) {
        // id mirrors the resource currently being looked up. For example, if everything up to
        // forecast_last_updated is found but forecast_temperature_divider is missing, id holds
        // R.id.forecast_temperature_divider when the exception message is built.
        int id = R.id.daily_summaries;
        // findChildViewById searches the children of rootView and their subtrees, not rootView
        // itself. It returns null when rootView is not a ViewGroup, so that case is reported as
        // daily_summaries missing.
        RecyclerView dailySummaries = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.daily_summaries);
        if (dailySummaries != null) {
            id = R.id.forecast_detail_background;
            AnimateChangeImageView forecastDetailBackground = (AnimateChangeImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_background);
            if (forecastDetailBackground != null) {
                id = R.id.forecast_detail_condition;
                TextView forecastDetailCondition = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_condition);
                if (forecastDetailCondition != null) {
                    id = R.id.forecast_detail_feelings;
                    TextView forecastDetailFeelings = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_feelings);
                    if (forecastDetailFeelings != null) {
                        id = R.id.forecast_detail_image;
                        AnimateChangeImageView forecastDetailImage = (AnimateChangeImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_image);
                        if (forecastDetailImage != null) {
                            id = R.id.forecast_detail_temperature;
                            TextView forecastDetailTemperature = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_temperature);
                            if (forecastDetailTemperature != null) {
                                id = R.id.forecast_detail_temperature_secondary;
                                TextView forecastDetailTemperatureSecondary = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_temperature_secondary);
                                if (forecastDetailTemperatureSecondary != null) {
                                    id = R.id.forecast_detail_time;
                                    TextView forecastDetailTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_detail_time);
                                    if (forecastDetailTime != null) {
                                        id = R.id.forecast_last_updated;
                                        TextView forecastLastUpdated = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_last_updated);
                                        if (forecastLastUpdated != null) {
                                            id = R.id.forecast_temperature_divider;
                                            // No cast here, matching the plain View field, so only
                                            // a missing id can stop the chain at this step.
                                            View forecastTemperatureDivider = ViewBindings.findChildViewById(rootView, R.id.forecast_temperature_divider);
                                            if (forecastTemperatureDivider != null) {
                                                id = R.id.land_forecast;
                                                RecyclerView landForecast = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.land_forecast);
                                                if (landForecast != null) {
                                                    id = R.id.land_forecast_attribution;
                                                    TextView landForecastAttribution = (TextView) ViewBindings.findChildViewById(rootView, R.id.land_forecast_attribution);
                                                    if (landForecastAttribution != null) {
                                                        id = R.id.no_hourly_forecast_text;
                                                        TextView noHourlyForecastText = (TextView) ViewBindings.findChildViewById(rootView, R.id.no_hourly_forecast_text);
                                                        if (noHourlyForecastText != null) {
                                                            id = R.id.top_content_barrier;
                                                            // Cast to Barrier: if the layout gives this id to
                                                            // another class, a ClassCastException is thrown here
                                                            // instead of reaching the missing-view message.
                                                            Barrier topContentBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.top_content_barrier);
                                                            if (topContentBarrier != null) {
                                                                id = R.id.update_forecast_button;
                                                                Button updateForecastButton = (Button) ViewBindings.findChildViewById(rootView, R.id.update_forecast_button);
                                                                if (updateForecastButton != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // views. The ConstraintLayout cast of the root is
                                                                    // the final check before construction.
                                                                    return new WeatherForecastSectionLandBinding(
                                                                            (ConstraintLayout) rootView,
                                                                            dailySummaries,
                                                                            forecastDetailBackground,
                                                                            forecastDetailCondition,
                                                                            forecastDetailFeelings,
                                                                            forecastDetailImage,
                                                                            forecastDetailTemperature,
                                                                            forecastDetailTemperatureSecondary,
                                                                            forecastDetailTime,
                                                                            forecastLastUpdated,
                                                                            forecastTemperatureDivider,
                                                                            landForecast,
                                                                            landForecastAttribution,
                                                                            noHourlyForecastText,
                                                                            topContentBarrier,
                                                                            updateForecastButton
                                                                    );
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
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its package-qualified name ending in id/ plus
        // the entry, so the message identifies the view by name rather than by number.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
