/*
 * Binds a list row whose root ConstraintLayout is also the button field, with an icon, an
 * emoji-capable title and three stats values. Each stat has its own views, plus dividers, Groups
 * and a Barrier. inflate builds R.layout.explore_list_icon_button and passes the root to bind.
 * bind takes the root as button, then looks up eleven children by id in a fixed order. It either
 * fills all twelve public fields in one constructor call or throws with the first id not found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreListIconButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView. bind passes the root for both constructor arguments, so
     * getRoot() and button return one view.
     */
    @NonNull
    public final ConstraintLayout button;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView statsAverageSpeed;

    /**
     * Typed as plain View, so any view type under this id satisfies the lookup. The same holds for
     * statsDistanceDivider.
     */
    @NonNull
    public final View statsAverageSpeedDivider;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so the three
     * Group fields can show or hide sets of views together. Which views each one references is set
     * in the layout, not here.
     */
    @NonNull
    public final Group statsAverageSpeedGroup;

    /**
     * A Barrier places itself against the views it references. It is looked up and held here like
     * any other child.
     */
    @NonNull
    public final Barrier statsBarrier;

    @NonNull
    public final TextView statsDistance;

    @NonNull
    public final View statsDistanceDivider;

    @NonNull
    public final Group statsDistanceGroup;

    @NonNull
    public final TextView statsDuration;

    @NonNull
    public final Group statsDurationGroup;

    @NonNull
    public final EmojiAppCompatTextView title;

    @NonNull
    public static ExploreListIconButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attaching, so the root keeps no parent layout params until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreListIconButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching is the separate step below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.explore_list_icon_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreListIconButtonBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout button,
            @NonNull ImageView icon,
            @NonNull TextView statsAverageSpeed,
            @NonNull View statsAverageSpeedDivider,
            @NonNull Group statsAverageSpeedGroup,
            @NonNull Barrier statsBarrier,
            @NonNull TextView statsDistance,
            @NonNull View statsDistanceDivider,
            @NonNull Group statsDistanceGroup,
            @NonNull TextView statsDuration,
            @NonNull Group statsDurationGroup,
            @NonNull EmojiAppCompatTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.icon = icon;
        this.statsAverageSpeed = statsAverageSpeed;
        this.statsAverageSpeedDivider = statsAverageSpeedDivider;
        this.statsAverageSpeedGroup = statsAverageSpeedGroup;
        this.statsBarrier = statsBarrier;
        this.statsDistance = statsDistance;
        this.statsDistanceDivider = statsDistanceDivider;
        this.statsDistanceGroup = statsDistanceGroup;
        this.statsDuration = statsDuration;
        this.statsDurationGroup = statsDurationGroup;
        this.title = title;
    }

    @NonNull
    public static ExploreListIconButtonBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The root is cast before any lookup and is taken directly, not found by id. A root
            // that is not a ConstraintLayout therefore throws ClassCastException even when every
            // child exists, before any missing-view check.
            ConstraintLayout button = (ConstraintLayout) rootView;

            id = R.id.icon;
            // A null result means no view with this id under the root, and the ten later lookups
            // are skipped.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.stats_average_speed;
            TextView statsAverageSpeed = ViewBindings.findChildViewById(rootView, id);
            if (statsAverageSpeed == null) {
                break missingId;
            }

            id = R.id.stats_average_speed_divider;
            View statsAverageSpeedDivider = ViewBindings.findChildViewById(rootView, id);
            if (statsAverageSpeedDivider == null) {
                break missingId;
            }

            id = R.id.stats_average_speed_group;
            Group statsAverageSpeedGroup = ViewBindings.findChildViewById(rootView, id);
            if (statsAverageSpeedGroup == null) {
                break missingId;
            }

            id = R.id.stats_barrier;
            // If the view under stats_barrier is some other type, the typed assignment throws
            // ClassCastException instead of breaking out.
            Barrier statsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (statsBarrier == null) {
                break missingId;
            }

            id = R.id.stats_distance;
            TextView statsDistance = ViewBindings.findChildViewById(rootView, id);
            if (statsDistance == null) {
                break missingId;
            }

            id = R.id.stats_distance_divider;
            View statsDistanceDivider = ViewBindings.findChildViewById(rootView, id);
            if (statsDistanceDivider == null) {
                break missingId;
            }

            id = R.id.stats_distance_group;
            Group statsDistanceGroup = ViewBindings.findChildViewById(rootView, id);
            if (statsDistanceGroup == null) {
                break missingId;
            }

            id = R.id.stats_duration;
            TextView statsDuration = ViewBindings.findChildViewById(rootView, id);
            if (statsDuration == null) {
                break missingId;
            }

            id = R.id.stats_duration_group;
            Group statsDurationGroup = ViewBindings.findChildViewById(rootView, id);
            if (statsDurationGroup == null) {
                break missingId;
            }

            id = R.id.title;
            // title is the last lookup, so its absence is reported only once the ten earlier ids
            // have all been found.
            EmojiAppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // button appears twice because the root fills both the private rootView field and the
            // public button field.
            return new ExploreListIconButtonBinding(button, button, icon, statsAverageSpeed,
                    statsAverageSpeedDivider, statsAverageSpeedGroup, statsBarrier, statsDistance,
                    statsDistanceDivider, statsDistanceGroup, statsDuration, statsDurationGroup,
                    title);
        }
        // Example: icon, both average speed views, its Group and the Barrier are found, but
        // stats_distance is absent. That leaves id = R.id.stats_distance, and the message names
        // its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
