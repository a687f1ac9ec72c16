/*
 * Wraps the weather_forecast_request_option_type layout in one object that holds typed references
 * to two parallel option groups, basic and premium, under a ScrollView root. Each group is seven
 * views: a layout, a card, a cost text, a divider, an icon, an info text and a label. Both inflate
 * overloads inflate without attaching, optionally add the root to a parent, then hand the tree to
 * bind. bind resolves all fourteen ids one after another and builds an instance only if none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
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
 * Instances exist only through bind, because the constructor is private and bind is its sole
 * caller. The object holds no state beyond the references it receives.
 */
public final class WeatherForecastRequestOptionTypeBinding implements ViewBinding {
    /**
     * Returned by getRoot as a ScrollView. bind casts whatever view it receives, so a layout with
     * a different root class fails with ClassCastException.
     */
    private final ScrollView rootView;
    /**
     * The basic fields run from this line through forecastTypeBasicLabel. Each is non-null on any
     * constructed instance, since bind throws before construction when a lookup returns null.
     */
    public final ConstraintLayout forecastTypeBasic;
    public final CardView forecastTypeBasicCard;
    public final TextView forecastTypeBasicCost;
    /**
     * Declared as plain View, so bind does not cast it, and any widget class carrying that id
     * satisfies the lookup.
     */
    public final View forecastTypeBasicCostDivider;
    public final AppCompatImageView forecastTypeBasicIcon;
    public final TextView forecastTypeBasicInfo;
    public final TextView forecastTypeBasicLabel;
    /**
     * The premium fields mirror the basic ones name for name. Adding a view to either group means
     * adding a field, a constructor parameter, a lookup step and a constructor argument at the
     * matching position.
     */
    public final ConstraintLayout forecastTypePremium;
    public final CardView forecastTypePremiumCard;
    public final TextView forecastTypePremiumCost;
    public final View forecastTypePremiumCostDivider;
    public final AppCompatImageView forecastTypePremiumIcon;
    public final TextView forecastTypePremiumInfo;
    public final TextView forecastTypePremiumLabel;

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers can call ScrollView methods on
     * the root without casting.
     */
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent and no attaching, so the caller must add getRoot() to a hierarchy itself, and
     * the root gets no parent-derived layout params.
     */
    public static WeatherForecastRequestOptionTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true z adds the root to viewTo, so viewTo must then be non-null. A false z uses viewTo
     * only to build layout params for the root.
     */
    public static WeatherForecastRequestOptionTypeBinding inflate(LayoutInflater inflater, ViewGroup viewTo, boolean z) {
        // attachToRoot stays false so the returned view is the layout root, not viewTo. bind
        // depends on that to find the children and cast the root.
        View inflate = inflater.inflate(R.layout.weather_forecast_request_option_type, viewTo, false);
        if (z) {
            viewTo.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Arguments are matched purely by position, and many neighbouring parameters share the type
     * TextView. Swapping two of them, for example forecastTypeBasicInfo and
     * forecastTypeBasicLabel, compiles but stores each view in the wrong field.
     */
    private WeatherForecastRequestOptionTypeBinding(ScrollView rootView, ConstraintLayout forecastTypeBasic, CardView forecastTypeBasicCard, TextView forecastTypeBasicCost, View forecastTypeBasicCostDivider, AppCompatImageView forecastTypeBasicIcon, TextView forecastTypeBasicInfo, TextView forecastTypeBasicLabel, ConstraintLayout forecastTypePremium, CardView forecastTypePremiumCard, TextView forecastTypePremiumCost, View forecastTypePremiumCostDivider, AppCompatImageView forecastTypePremiumIcon, TextView forecastTypePremiumInfo, TextView forecastTypePremiumLabel) {
        this.rootView = rootView;
        this.forecastTypeBasic = forecastTypeBasic;
        this.forecastTypeBasicCard = forecastTypeBasicCard;
        this.forecastTypeBasicCost = forecastTypeBasicCost;
        this.forecastTypeBasicCostDivider = forecastTypeBasicCostDivider;
        this.forecastTypeBasicIcon = forecastTypeBasicIcon;
        this.forecastTypeBasicInfo = forecastTypeBasicInfo;
        this.forecastTypeBasicLabel = forecastTypeBasicLabel;
        this.forecastTypePremium = forecastTypePremium;
        this.forecastTypePremiumCard = forecastTypePremiumCard;
        this.forecastTypePremiumCost = forecastTypePremiumCost;
        this.forecastTypePremiumCostDivider = forecastTypePremiumCostDivider;
        this.forecastTypePremiumIcon = forecastTypePremiumIcon;
        this.forecastTypePremiumInfo = forecastTypePremiumInfo;
        this.forecastTypePremiumLabel = forecastTypePremiumLabel;
    }

    /**
     * Performs fourteen lookups nested in field order, basic group first and then premium. Each
     * lookup is attempted only if the previous one returned a view.
     */
    public static WeatherForecastRequestOptionTypeBinding bind(View rootView) {
        // id is updated before every lookup, so the throw names the first failure. If all seven
        // basic views resolve but forecast_type_premium does not, id equals
        // R.id.forecast_type_premium at the throw.
        int id = R.id.forecast_type_basic;
        // findChildViewById searches below rootView, not rootView itself, and returns null for a
        // root that is not a ViewGroup, which makes this first check fail.
        ConstraintLayout forecastTypeBasic = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic);
        if (forecastTypeBasic != null) {
            id = R.id.forecast_type_basic_card;
            CardView forecastTypeBasicCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_card);
            if (forecastTypeBasicCard != null) {
                id = R.id.forecast_type_basic_cost;
                TextView forecastTypeBasicCost = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_cost);
                if (forecastTypeBasicCost != null) {
                    id = R.id.forecast_type_basic_cost_divider;
                    // No cast is applied here, matching the plain View field, so only absence of
                    // the id can fail this step.
                    View forecastTypeBasicCostDivider = ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_cost_divider);
                    if (forecastTypeBasicCostDivider != null) {
                        id = R.id.forecast_type_basic_icon;
                        AppCompatImageView forecastTypeBasicIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_icon);
                        if (forecastTypeBasicIcon != null) {
                            id = R.id.forecast_type_basic_info;
                            TextView forecastTypeBasicInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_info);
                            if (forecastTypeBasicInfo != null) {
                                id = R.id.forecast_type_basic_label;
                                TextView forecastTypeBasicLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_basic_label);
                                if (forecastTypeBasicLabel != null) {
                                    id = R.id.forecast_type_premium;
                                    ConstraintLayout forecastTypePremium = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium);
                                    if (forecastTypePremium != null) {
                                        id = R.id.forecast_type_premium_card;
                                        CardView forecastTypePremiumCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_card);
                                        if (forecastTypePremiumCard != null) {
                                            id = R.id.forecast_type_premium_cost;
                                            TextView forecastTypePremiumCost = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_cost);
                                            if (forecastTypePremiumCost != null) {
                                                id = R.id.forecast_type_premium_cost_divider;
                                                View forecastTypePremiumCostDivider = ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_cost_divider);
                                                if (forecastTypePremiumCostDivider != null) {
                                                    id = R.id.forecast_type_premium_icon;
                                                    AppCompatImageView forecastTypePremiumIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_icon);
                                                    if (forecastTypePremiumIcon != null) {
                                                        id = R.id.forecast_type_premium_info;
                                                        TextView forecastTypePremiumInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_info);
                                                        if (forecastTypePremiumInfo != null) {
                                                            id = R.id.forecast_type_premium_label;
                                                            TextView forecastTypePremiumLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.forecast_type_premium_label);
                                                            if (forecastTypePremiumLabel != null) {
                                                                // Reached only after all fourteen lookups succeeded.
                                                                // The ScrollView cast of the root is the final check
                                                                // before the instance is created.
                                                                return new WeatherForecastRequestOptionTypeBinding((ScrollView) rootView, forecastTypeBasic, forecastTypeBasicCard, forecastTypeBasicCost, forecastTypeBasicCostDivider, forecastTypeBasicIcon, forecastTypeBasicInfo, forecastTypeBasicLabel, forecastTypePremium, forecastTypePremiumCard, forecastTypePremiumCost, forecastTypePremiumCostDivider, forecastTypePremiumIcon, forecastTypePremiumInfo, forecastTypePremiumLabel);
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
        // getResourceName expands the integer id into its package-qualified name ending in id/
        // plus the entry, giving a readable message. The concat builds the same text as string
        // addition.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
