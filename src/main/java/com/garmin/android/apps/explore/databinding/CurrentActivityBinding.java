/*
 * Holds typed references to the views of the current_activity layout so callers need not look them
 * up by id. Either inflate overload inflates the layout and passes its root to bind. bind finds
 * each child by id, wraps the device_name_and_image child in a DeviceNameWithIconBinding, and
 * builds the instance through the private constructor. A required child that is absent stops
 * binding with a NullPointerException naming it. The coordinator and mapAndFieldsScroll lookups
 * are not checked, so those two fields may be null.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CurrentActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it is given to ConstraintLayout when it builds the
     * instance, so a root of any other type fails with ClassCastException instead of producing a
     * binding.
     */
    private final ConstraintLayout rootView;

    /**
     * Not null-checked in bind, so it is null when the layout has no view with R.id.coordinator.
     */
    public final CoordinatorLayout coordinator;

    public final RecyclerView currentActivityFields;

    public final GLSurfaceView currentActivityMap;

    /**
     * Nested binding for the included device_name_and_image child, built from that child view
     * rather than from this root.
     */
    public final DeviceNameWithIconBinding deviceNameAndImage;

    public final ScrollView mapAndFieldsScroll;

    public final Toolbar toolbar;

    /**
     * Passes a null parent and false, so the root is never attached and gets no layout params
     * derived from a parent.
     */
    public static CurrentActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CurrentActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. The parent then only
        // supplies layout params, and inflate returns the layout's own root instead of the parent,
        // which is what bind needs.
        android.view.View root = layoutInflater.inflate(R.layout.current_activity, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private CurrentActivityBinding(ConstraintLayout rootView, CoordinatorLayout coordinator,
            RecyclerView currentActivityFields, GLSurfaceView currentActivityMap,
            DeviceNameWithIconBinding deviceNameAndImage, ScrollView mapAndFieldsScroll,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.currentActivityFields = currentActivityFields;
        this.currentActivityMap = currentActivityMap;
        this.deviceNameAndImage = deviceNameAndImage;
        this.mapAndFieldsScroll = mapAndFieldsScroll;
        this.toolbar = toolbar;
    }

    public static CurrentActivityBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            CoordinatorLayout coordinator =
                    (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.coordinator);

            // id is assigned before each required lookup, and that is what lets the break report
            // this view. A new required lookup must follow the same order, or the message names
            // the previous view instead.
            id = R.id.current_activity_fields;
            RecyclerView currentActivityFields =
                    (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (currentActivityFields == null) {
                break missingId;
            }

            id = R.id.current_activity_map;
            GLSurfaceView currentActivityMap =
                    (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
            if (currentActivityMap == null) {
                break missingId;
            }

            id = R.id.device_name_and_image;
            // Looked up as a plain View because it is handed to DeviceNameWithIconBinding.bind
            // rather than stored directly.
            View deviceNameAndImage = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameAndImage == null) {
                break missingId;
            }
            DeviceNameWithIconBinding binding_deviceNameAndImage =
                    DeviceNameWithIconBinding.bind(deviceNameAndImage);

            ScrollView mapAndFieldsScroll =
                    (ScrollView) ViewBindings.findChildViewById(rootView, R.id.map_and_fields_scroll);

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when every checked lookup succeeded. The cast assumes the layout's root
            // is a ConstraintLayout.
            return new CurrentActivityBinding((ConstraintLayout) rootView, coordinator,
                    currentActivityFields, currentActivityMap, binding_deviceNameAndImage,
                    mapAndFieldsScroll, toolbar);
        }
        // Turns the numeric id into its full resource name. For example, a missing toolbar gives a
        // message ending in :id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
