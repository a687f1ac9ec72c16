/*
 * Binds the weather_location_item layout, whose root is a CardView, and exposes nine required
 * child views as non-null fields, among them an inner ConstraintLayout and a Barrier. inflate
 * inflates the layout and hands the root to bind. bind searches beneath the root for each id in a
 * fixed order and builds the binding only if all are found. Otherwise it throws a
 * NullPointerException naming the first id it missed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the weather_location_item.xml layout
 */
public final class WeatherLocationItemBinding implements ViewBinding {
    /**
     * The root is held as a CardView, the type bind casts its argument to.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageButton actionButton;

    /**
     * Barrier is a ConstraintLayout helper view, but it is still looked up by id: without
     * icon_button_barrier, bind throws.
     */
    @NonNull
    public final Barrier iconButtonBarrier;

    /**
     * Uses the same R.id.progress constant as WeatherFragmentBinding. The lookup is limited to
     * this item's root, so the two progress bars are resolved independently.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final TextView weatherLocationDetails;

    @NonNull
    public final TextView weatherLocationDistance;

    /**
     * A ConstraintLayout found beneath the CardView root by its own id. It cannot be the root
     * itself, because the lookup searches only the root's descendants.
     */
    @NonNull
    public final ConstraintLayout weatherLocationItem;

    @NonNull
    public final TextView weatherLocationName;

    @NonNull
    public final TextView weatherLocationStatusMessage;

    /**
     * Inflates detached, with no layout parameters from a parent. The caller must attach
     * getRoot().
     */
    @NonNull
    public static WeatherLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherLocationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attachment to the check below. A parent, if given, only shapes the
        // layout parameters.
        View root = inflater.inflate(R.layout.weather_location_item, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, and bind is the only caller, so every field holds a view that was found.
     */
    private WeatherLocationItemBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageButton actionButton, @NonNull Barrier iconButtonBarrier,
            @NonNull ProgressBar progress, @NonNull AppCompatImageView statusIcon,
            @NonNull TextView weatherLocationDetails, @NonNull TextView weatherLocationDistance,
            @NonNull ConstraintLayout weatherLocationItem, @NonNull TextView weatherLocationName,
            @NonNull TextView weatherLocationStatusMessage) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconButtonBarrier = iconButtonBarrier;
        this.progress = progress;
        this.statusIcon = statusIcon;
        this.weatherLocationDetails = weatherLocationDetails;
        this.weatherLocationDistance = weatherLocationDistance;
        this.weatherLocationItem = weatherLocationItem;
        this.weatherLocationName = weatherLocationName;
        this.weatherLocationStatusMessage = weatherLocationStatusMessage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup runs only if the one before it returned non-null. The nine nested checks end in
     * the constructor, and any failure falls through to the throw.
     */
    @NonNull
    public static WeatherLocationItemBinding bind(@NonNull View rootView) {
        // Records the id currently sought. Example: if actionButton, icon_button_barrier and
        // progress resolve but statusIcon does not, viewId ends as R.id.statusIcon and that name
        // is reported.
        int viewId;
        viewId = R.id.actionButton;
        AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
        if (actionButton != null) {
            viewId = R.id.icon_button_barrier;
            Barrier iconButtonBarrier = ViewBindings.findChildViewById(rootView, R.id.icon_button_barrier);
            if (iconButtonBarrier != null) {
                viewId = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                if (progress != null) {
                    viewId = R.id.statusIcon;
                    AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, R.id.statusIcon);
                    if (statusIcon != null) {
                        viewId = R.id.weather_location_details;
                        TextView weatherLocationDetails = ViewBindings.findChildViewById(rootView, R.id.weather_location_details);
                        if (weatherLocationDetails != null) {
                            viewId = R.id.weather_location_distance;
                            TextView weatherLocationDistance = ViewBindings.findChildViewById(rootView, R.id.weather_location_distance);
                            if (weatherLocationDistance != null) {
                                viewId = R.id.weather_location_item;
                                ConstraintLayout weatherLocationItem = ViewBindings.findChildViewById(rootView, R.id.weather_location_item);
                                if (weatherLocationItem != null) {
                                    viewId = R.id.weather_location_name;
                                    TextView weatherLocationName = ViewBindings.findChildViewById(rootView, R.id.weather_location_name);
                                    if (weatherLocationName != null) {
                                        viewId = R.id.weather_location_status_message;
                                        TextView weatherLocationStatusMessage = ViewBindings.findChildViewById(rootView, R.id.weather_location_status_message);
                                        if (weatherLocationStatusMessage != null) {
                                            // The layout's top view must be a CardView for this
                                            // cast. Any other type throws ClassCastException here,
                                            // even when all nine children were found.
                                            return new WeatherLocationItemBinding((CardView) rootView,
                                                actionButton, iconButtonBarrier, progress,
                                                statusIcon, weatherLocationDetails,
                                                weatherLocationDistance, weatherLocationItem,
                                                weatherLocationName, weatherLocationStatusMessage);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resource name of the first missing id. Later ids are never checked after a failure.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
