/*
 * Binds the weather_marine_forecast_header_item layout and exposes twelve required child views as
 * non-null fields: four text-and-icon pairs plus four Guidelines. inflate inflates the layout and
 * passes its root to bind. bind looks up each id in a fixed order: each text before its icon, then
 * the guidelines. It returns a complete binding only when every id resolves, and otherwise throws
 * a NullPointerException naming the first id that was not found.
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
 * A view binding class for the weather_marine_forecast_header_item.xml layout
 */
public final class WeatherMarineForecastHeaderItemBinding implements ViewBinding {
    /**
     * The ConstraintLayout passed to bind. getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each TextView field is paired with an AppCompatImageView field of the matching name, and
     * bind looks the text up before its icon.
     */
    @NonNull
    public final TextView forecastCurrent;

    @NonNull
    public final AppCompatImageView forecastCurrentIcon;

    @NonNull
    public final TextView forecastVisibility;

    @NonNull
    public final AppCompatImageView forecastVisibilityIcon;

    @NonNull
    public final TextView forecastWave;

    @NonNull
    public final AppCompatImageView forecastWaveIcon;

    /**
     * Uses the same forecast_wind id constant as WeatherLandForecastItemBinding. Each bind
     * searches only beneath its own root, so the two do not interfere.
     */
    @NonNull
    public final TextView forecastWind;

    @NonNull
    public final AppCompatImageView forecastWindIcon;

    /**
     * guideline1 to guideline4 are separate ids and all four must be present. A layout with fewer
     * of them fails in bind.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    /**
     * Inflates with no parent and without attaching. The caller adds getRoot() to a hierarchy.
     */
    @NonNull
    public static WeatherMarineForecastHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherMarineForecastHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so attachment happens only through the explicit addView below. A
        // non-null parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.weather_marine_forecast_header_item, parent, false);
        // A null parent with attachToParent true fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private. Only bind builds instances, after all twelve lookups succeed.
     */
    private WeatherMarineForecastHeaderItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView forecastCurrent, @NonNull AppCompatImageView forecastCurrentIcon,
            @NonNull TextView forecastVisibility,
            @NonNull AppCompatImageView forecastVisibilityIcon, @NonNull TextView forecastWave,
            @NonNull AppCompatImageView forecastWaveIcon, @NonNull TextView forecastWind,
            @NonNull AppCompatImageView forecastWindIcon, @NonNull Guideline guideline1,
            @NonNull Guideline guideline2, @NonNull Guideline guideline3,
            @NonNull Guideline guideline4) {
        this.rootView = rootView;
        this.forecastCurrent = forecastCurrent;
        this.forecastCurrentIcon = forecastCurrentIcon;
        this.forecastVisibility = forecastVisibility;
        this.forecastVisibilityIcon = forecastVisibilityIcon;
        this.forecastWave = forecastWave;
        this.forecastWaveIcon = forecastWaveIcon;
        this.forecastWind = forecastWind;
        this.forecastWindIcon = forecastWindIcon;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Works on an inflated or an existing hierarchy. Twelve nested null checks lead to the
     * constructor. The first null skips every remaining lookup and drops to the throw.
     */
    @NonNull
    public static WeatherMarineForecastHeaderItemBinding bind(@NonNull View rootView) {
        // Holds the id being sought. Example: if the first ten lookups succeed, through
        // guideline2, and guideline3 is absent, viewId is R.id.guideline3 and guideline4 is never
        // looked up.
        int viewId;
        viewId = R.id.forecast_current;
        // findChildViewById returns null for an absent id. A present view of a different class
        // fails the cast on assignment with ClassCastException instead.
        TextView forecastCurrent = ViewBindings.findChildViewById(rootView, R.id.forecast_current);
        if (forecastCurrent != null) {
            viewId = R.id.forecast_current_icon;
            AppCompatImageView forecastCurrentIcon = ViewBindings.findChildViewById(rootView, R.id.forecast_current_icon);
            if (forecastCurrentIcon != null) {
                viewId = R.id.forecast_visibility;
                TextView forecastVisibility = ViewBindings.findChildViewById(rootView, R.id.forecast_visibility);
                if (forecastVisibility != null) {
                    viewId = R.id.forecast_visibility_icon;
                    AppCompatImageView forecastVisibilityIcon = ViewBindings.findChildViewById(rootView, R.id.forecast_visibility_icon);
                    if (forecastVisibilityIcon != null) {
                        viewId = R.id.forecast_wave;
                        TextView forecastWave = ViewBindings.findChildViewById(rootView, R.id.forecast_wave);
                        if (forecastWave != null) {
                            viewId = R.id.forecast_wave_icon;
                            AppCompatImageView forecastWaveIcon = ViewBindings.findChildViewById(rootView, R.id.forecast_wave_icon);
                            if (forecastWaveIcon != null) {
                                viewId = R.id.forecast_wind;
                                TextView forecastWind = ViewBindings.findChildViewById(rootView, R.id.forecast_wind);
                                if (forecastWind != null) {
                                    viewId = R.id.forecast_wind_icon;
                                    AppCompatImageView forecastWindIcon = ViewBindings.findChildViewById(rootView, R.id.forecast_wind_icon);
                                    if (forecastWindIcon != null) {
                                        viewId = R.id.guideline1;
                                        Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);
                                        if (guideline1 != null) {
                                            viewId = R.id.guideline2;
                                            Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);
                                            if (guideline2 != null) {
                                                viewId = R.id.guideline3;
                                                Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);
                                                if (guideline3 != null) {
                                                    viewId = R.id.guideline4;
                                                    Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);
                                                    if (guideline4 != null) {
                                                        // The cast requires the layout's top view to be a
                                                        // ConstraintLayout, which the child lookups do not
                                                        // check.
                                                        return new WeatherMarineForecastHeaderItemBinding((ConstraintLayout) rootView,
                                                            forecastCurrent, forecastCurrentIcon, forecastVisibility,
                                                            forecastVisibilityIcon, forecastWave, forecastWaveIcon,
                                                            forecastWind, forecastWindIcon, guideline1,
                                                            guideline2, guideline3, guideline4);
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
        // getResourceName gives the full resource name of the failing id for the message. Only the
        // first absent id is reported.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
