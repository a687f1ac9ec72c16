/*
 * Binds the details_activity layout and exposes its children as public final fields. Callers
 * either inflate through one of the overloads or hand an existing root to bind. bind checks the
 * children in declaration order and throws a NullPointerException naming the first required one
 * that is absent. Seven lookups are required: fields, map, mapRestrictedHelpButton,
 * mapRestrictedLayout, mapsButton, startTopButtons and toolbar. The other five, coordinator,
 * mapAndFieldsScroll, mapBarrier, mapRestrictedIcon and mapRestrictedText, are stored without a
 * check and may be null.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * May be null, because bind stores whatever the lookup returns without checking it.
     */
    public final CoordinatorLayout coordinator;

    public final RecyclerView fields;

    public final GLSurfaceView map;

    /**
     * Unchecked in bind, so null when the layout lacks this id.
     */
    public final ScrollView mapAndFieldsScroll;

    /**
     * Also unchecked and possibly null. Callers must test it before use.
     */
    public final Barrier mapBarrier;

    public final Button mapRestrictedHelpButton;

    /**
     * Optional like mapRestrictedText: bind never rejects a layout that lacks it.
     */
    public final AppCompatImageView mapRestrictedIcon;

    /**
     * Typed as plain View, so callers must cast it if they need a specific widget. It is required,
     * so it is never null.
     */
    public final View mapRestrictedLayout;

    public final AppCompatTextView mapRestrictedText;

    public final AppCompatImageButton mapsButton;

    public final CardView startTopButtons;

    public final Toolbar toolbar;

    /**
     * Delegates with no parent, so the root gets no parent layout params and is not attached.
     */
    public static DetailsActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailsActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root, not the parent, so bind
        // receives the right view.
        android.view.View root = layoutInflater.inflate(R.layout.details_activity, parent, false);
        // Throws NullPointerException from addView when attachToParent is true but parent is null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsActivityBinding(ConstraintLayout rootView, CoordinatorLayout coordinator,
            RecyclerView fields, GLSurfaceView map, ScrollView mapAndFieldsScroll,
            Barrier mapBarrier, Button mapRestrictedHelpButton, AppCompatImageView mapRestrictedIcon,
            View mapRestrictedLayout, AppCompatTextView mapRestrictedText,
            AppCompatImageButton mapsButton, CardView startTopButtons, Toolbar toolbar) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.fields = fields;
        this.map = map;
        this.mapAndFieldsScroll = mapAndFieldsScroll;
        this.mapBarrier = mapBarrier;
        this.mapRestrictedHelpButton = mapRestrictedHelpButton;
        this.mapRestrictedIcon = mapRestrictedIcon;
        this.mapRestrictedLayout = mapRestrictedLayout;
        this.mapRestrictedText = mapRestrictedText;
        this.mapsButton = mapsButton;
        this.startTopButtons = startTopButtons;
        this.toolbar = toolbar;
    }

    public static DetailsActivityBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Unchecked lookup: a layout without this id still binds, with coordinator null.
            CoordinatorLayout coordinator =
                    (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.coordinator);

            // id is reassigned before each required lookup so the failure path reports the right
            // one. The optional lookups in between pass R.id constants directly and leave id
            // untouched.
            id = R.id.fields;
            RecyclerView fields = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (fields == null) {
                break missingId;
            }

            id = R.id.map;
            GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            ScrollView mapAndFieldsScroll =
                    (ScrollView) ViewBindings.findChildViewById(rootView, R.id.map_and_fields_scroll);

            // Cast only; a missing barrier yields null rather than an exception.
            Barrier mapBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.map_barrier);

            id = R.id.map_restricted_help_button;
            Button mapRestrictedHelpButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (mapRestrictedHelpButton == null) {
                break missingId;
            }

            AppCompatImageView mapRestrictedIcon =
                    (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.map_restricted_icon);

            id = R.id.map_restricted_layout;
            // Only its presence is checked here, so a view of any type with this id is accepted.
            View mapRestrictedLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapRestrictedLayout == null) {
                break missingId;
            }

            AppCompatTextView mapRestrictedText =
                    (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.map_restricted_text);

            id = R.id.mapsButton;
            AppCompatImageButton mapsButton =
                    (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (mapsButton == null) {
                break missingId;
            }

            id = R.id.startTopButtons;
            CardView startTopButtons = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (startTopButtons == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All seven required views are non-null at this point. The cast requires a
            // ConstraintLayout root.
            return new DetailsActivityBinding((ConstraintLayout) rootView, coordinator, fields, map,
                    mapAndFieldsScroll, mapBarrier, mapRestrictedHelpButton, mapRestrictedIcon,
                    mapRestrictedLayout, mapRestrictedText, mapsButton, startTopButtons, toolbar);
        }
        // For example, if only mapsButton is missing, id was last set to R.id.mapsButton, so the
        // message ends in :id/mapsButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
