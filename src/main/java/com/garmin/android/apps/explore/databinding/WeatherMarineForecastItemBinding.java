/*
 * Binds the views of the weather_marine_forecast_item layout to typed fields, so callers can fill
 * in one marine forecast row without repeating id lookups. Callers get an instance from inflate,
 * which inflates the layout and passes the new view to bind, or they call bind directly on a view
 * already inflated from that layout. bind looks up each of the fifteen required children by id and
 * builds the object only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first id that is absent. All fields are final and set once in the constructor, so an
 * instance always refers to the same view tree.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WeatherMarineForecastItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the given view to
     * ConstraintLayout, so a root of any other type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;
    /**
     * Text views for the current, gust, time, visibility, wave and wind values. Each one is
     * non-null because bind will not construct the object without it.
     */
    public final TextView forecastCurrentDirection;
    public final TextView forecastCurrentSpeed;
    public final TextView forecastGustSpeed;
    public final TextView forecastGustSpeedLabel;
    public final TextView forecastTime;
    public final TextView forecastVisibility;
    public final TextView forecastWaveDirection;
    public final TextView forecastWaveHeight;
    public final TextView forecastWavePeriod;
    public final TextView forecastWindDirection;
    public final TextView forecastWindSpeed;
    /**
     * The four guidelines are required by bind just like the text views, so removing one from the
     * layout makes bind throw.
     */
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;

    /**
     * Inflates with no parent, so layout parameters on the root XML element are not applied and
     * the caller must add the returned root to a container.
     */
    public static WeatherMarineForecastItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false, so parent, when given, only supplies layout parameters and
     * the view is not added twice. Attaching happens explicitly below. Passing attachToParent true
     * with a null parent throws NullPointerException at addView.
     */
    public static WeatherMarineForecastItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.weather_marine_forecast_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so a missing child still throws even though the view has
        // already been attached to parent.
        return bind(view);
    }

    /**
     * Private, so instances come only from bind, which ensures every argument is non-null.
     */
    private WeatherMarineForecastItemBinding(ConstraintLayout rootView, TextView forecastCurrentDirection, TextView forecastCurrentSpeed, TextView forecastGustSpeed, TextView forecastGustSpeedLabel, TextView forecastTime, TextView forecastVisibility, TextView forecastWaveDirection, TextView forecastWaveHeight, TextView forecastWavePeriod, TextView forecastWindDirection, TextView forecastWindSpeed, Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4) {
        this.rootView = rootView;
        this.forecastCurrentDirection = forecastCurrentDirection;
        this.forecastCurrentSpeed = forecastCurrentSpeed;
        this.forecastGustSpeed = forecastGustSpeed;
        this.forecastGustSpeedLabel = forecastGustSpeedLabel;
        this.forecastTime = forecastTime;
        this.forecastVisibility = forecastVisibility;
        this.forecastWaveDirection = forecastWaveDirection;
        this.forecastWaveHeight = forecastWaveHeight;
        this.forecastWavePeriod = forecastWavePeriod;
        this.forecastWindDirection = forecastWindDirection;
        this.forecastWindSpeed = forecastWindSpeed;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
    }

    /**
     * Checks each child in a fixed order, nesting each null test inside the previous one. The
     * first null lookup skips every deeper branch and falls through to the throw. The local id is
     * reassigned before every lookup, so when the chain breaks it holds the id that failed. For
     * example, if forecast_time is absent, the first four lookups succeed, id becomes
     * R.id.forecast_time, the fifth lookup returns null, and the error names that id.
     */
    public static WeatherMarineForecastItemBinding bind(View rootView) {
        int id = R.id.forecast_current_direction;
        // Each cast to TextView or Guideline throws ClassCastException if the layout gives this id
        // to a view of another type.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.forecast_current_speed;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = R.id.forecast_gust_speed;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView3 != null) {
                    id = R.id.forecast_gust_speed_label;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView4 != null) {
                        id = R.id.forecast_time;
                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView5 != null) {
                            id = R.id.forecast_visibility;
                            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView6 != null) {
                                id = R.id.forecast_wave_direction;
                                TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView7 != null) {
                                    id = R.id.forecast_wave_height;
                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView8 != null) {
                                        id = R.id.forecast_wave_period;
                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView9 != null) {
                                            id = R.id.forecast_wind_direction;
                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView10 != null) {
                                                id = R.id.forecast_wind_speed;
                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textView11 != null) {
                                                    id = R.id.guideline1;
                                                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                    if (guideline != null) {
                                                        id = R.id.guideline2;
                                                        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                        if (guideline2 != null) {
                                                            id = R.id.guideline3;
                                                            Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                            if (guideline3 != null) {
                                                                id = R.id.guideline4;
                                                                Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                if (guideline4 != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null. The root is cast here, after the
                                                                    // children have been found.
                                                                    return new WeatherMarineForecastItemBinding((ConstraintLayout) rootView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, guideline, guideline2, guideline3, guideline4);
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
        // getResourceName turns the integer id into its package:type/entry name for a readable
        // message. It throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to handle a missing view must catch NullPointerException, since no
        // dedicated exception type is used.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }
}
