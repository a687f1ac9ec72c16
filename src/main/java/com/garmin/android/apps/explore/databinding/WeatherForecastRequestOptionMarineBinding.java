/*
 * Turns the weather_forecast_request_option_marine layout into one object that holds typed
 * references to nine named child views under a ScrollView root. Both inflate overloads end in
 * bind. bind looks up each child by id in a fixed order and calls the private constructor only
 * after every lookup has returned a view. If a lookup fails, no instance is created and a
 * NullPointerException names the first id that could not be found. The instance keeps nothing but
 * the references passed to the constructor.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private and only bind calls it, so every instance comes from bind, either
 * directly or through one of the inflate overloads.
 */
public final class WeatherForecastRequestOptionMarineBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to ScrollView, so a layout whose root
     * is another class fails with a ClassCastException rather than the missing-view message.
     */
    private final ScrollView rootView;
    /**
     * Every public view field is non-null on a constructed instance, because bind throws before
     * reaching the constructor when any lookup returns null. The disabled and enabled groups each
     * pair a ConstraintLayout with a CardView and an AppCompatImageView.
     */
    public final ConstraintLayout forecastMarineDisabled;
    public final CardView forecastMarineDisabledCard;
    public final AppCompatImageView forecastMarineDisabledIcon;
    public final TextView forecastMarineDisabledText;
    public final ConstraintLayout forecastMarineEnabled;
    public final CardView forecastMarineEnabledCard;
    public final AppCompatImageView forecastMarineEnabledIcon;
    public final TextView forecastTypeBasicLabel;
    public final TextView marineInfoText;

    /**
     * Meets the ViewBinding contract while narrowing the return type to ScrollView, so callers can
     * use ScrollView methods on the root without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the root receives no layout params from a parent and the
     * caller must place it in the hierarchy.
     */
    public static WeatherForecastRequestOptionMarineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When z is true the inflated root is added to viewTo, so viewTo must then be non-null or
     * addView throws. When z is false, viewTo only supplies the layout params the inflater builds
     * for the root.
     */
    public static WeatherForecastRequestOptionMarineBinding inflate(LayoutInflater inflater, ViewGroup viewTo, boolean z) {
        // attachToRoot is false so that inflate returns the layout's own root rather than viewTo,
        // which is the view bind has to cast to ScrollView. Attaching happens separately on the
        // next line.
        View inflate = inflater.inflate(R.layout.weather_forecast_request_option_marine, viewTo, false);
        if (z) {
            viewTo.addView(inflate);
        }
        return bind(inflate);
    }

    private WeatherForecastRequestOptionMarineBinding(ScrollView rootView,
                                                      ConstraintLayout forecastMarineDisabled,
                                                      CardView forecastMarineDisabledCard,
                                                      AppCompatImageView forecastMarineDisabledIcon,
                                                      TextView forecastMarineDisabledText,
                                                      ConstraintLayout forecastMarineEnabled,
                                                      CardView forecastMarineEnabledCard,
                                                      AppCompatImageView forecastMarineEnabledIcon,
                                                      TextView forecastTypeBasicLabel,
                                                      TextView marineInfoText) {
        this.rootView = rootView;
        this.forecastMarineDisabled = forecastMarineDisabled;
        this.forecastMarineDisabledCard = forecastMarineDisabledCard;
        this.forecastMarineDisabledIcon = forecastMarineDisabledIcon;
        this.forecastMarineDisabledText = forecastMarineDisabledText;
        this.forecastMarineEnabled = forecastMarineEnabled;
        this.forecastMarineEnabledCard = forecastMarineEnabledCard;
        this.forecastMarineEnabledIcon = forecastMarineEnabledIcon;
        this.forecastTypeBasicLabel = forecastTypeBasicLabel;
        this.marineInfoText = marineInfoText;
    }

    public static WeatherForecastRequestOptionMarineBinding bind(View rootView) {
        // id always holds the resource of the current lookup, so when control falls through to the
        // throw it names the first missing view. For example, if forecast_marine_disabled is found
        // but its card is not, id equals R.id.forecast_marine_disabled_card at the throw.
        int id = R.id.forecast_marine_disabled;
        // findChildViewById searches the children of rootView and their subtrees, not rootView
        // itself. It returns null when rootView is not a ViewGroup, which would make this first
        // check fail and report forecast_marine_disabled.
        ConstraintLayout forecastMarineDisabled = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_disabled);
        if (forecastMarineDisabled != null) {
            id = R.id.forecast_marine_disabled_card;
            // Each result is cast to the class the field declares, so an id that maps to a
            // different widget class in the layout throws ClassCastException at its lookup line
            // rather than reaching the throw below.
            CardView forecastMarineDisabledCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_disabled_card);
            if (forecastMarineDisabledCard != null) {
                id = R.id.forecast_marine_disabled_icon;
                AppCompatImageView forecastMarineDisabledIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_disabled_icon);
                if (forecastMarineDisabledIcon != null) {
                    id = R.id.forecast_marine_disabled_text;
                    TextView forecastMarineDisabledText = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_disabled_text);
                    if (forecastMarineDisabledText != null) {
                        id = R.id.forecast_marine_enabled;
                        ConstraintLayout forecastMarineEnabled = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_enabled);
                        if (forecastMarineEnabled != null) {
                            id = R.id.forecast_marine_enabled_card;
                            CardView forecastMarineEnabledCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_enabled_card);
                            if (forecastMarineEnabledCard != null) {
                                id = R.id.forecast_marine_enabled_icon;
                                AppCompatImageView forecastMarineEnabledIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_marine_enabled_icon);
                                if (forecastMarineEnabledIcon != null) {
                                    id = R.id.forecast_type_basic_label;
                                    TextView forecastTypeBasicLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_label);
                                    if (forecastTypeBasicLabel != null) {
                                        id = R.id.marine_info_text;
                                        TextView marineInfoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.marine_info_text);
                                        if (marineInfoText != null) {
                                            // Reached only when all nine lookups have produced
                                            // views. The root cast is the last check made, so a
                                            // layout with every child present but a non-ScrollView
                                            // root still fails here.
                                            return new WeatherForecastRequestOptionMarineBinding(
                                                    (ScrollView) rootView,
                                                    forecastMarineDisabled,
                                                    forecastMarineDisabledCard,
                                                    forecastMarineDisabledIcon,
                                                    forecastMarineDisabledText,
                                                    forecastMarineEnabled,
                                                    forecastMarineEnabledCard,
                                                    forecastMarineEnabledIcon,
                                                    forecastTypeBasicLabel,
                                                    marineInfoText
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
        // getResourceName turns the stored integer into its package-qualified form ending in id/
        // plus the entry name, so the message shows a readable view name instead of a raw number.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
