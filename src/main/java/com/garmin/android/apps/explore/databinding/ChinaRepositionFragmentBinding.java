/*
 * Binds the reposition screen layout: a ConstraintLayout root with a toolbar, a GLSurfaceView map,
 * a reposition button and a progress bar. bind looks these up in that fixed order, nesting each
 * check inside the previous one, so the error names the first missing view and later ones are
 * never searched. inflate loads the layout, optionally adds it to parent, and then binds it.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChinaRepositionFragmentBinding implements ViewBinding {
    @NonNull
    public final androidx.appcompat.widget.Toolbar gpxRepositionToolbar;

    /**
     * Only held here; this class makes no renderer or lifecycle calls on it.
     */
    @NonNull
    public final GLSurfaceView map;

    @NonNull
    public final Button repositionButton;

    @NonNull
    public final ProgressBar repositionProgress;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    private ChinaRepositionFragmentBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull androidx.appcompat.widget.Toolbar gpxRepositionToolbar,
            @NonNull GLSurfaceView map, @NonNull Button repositionButton,
            @NonNull ProgressBar repositionProgress) {
        this.rootView = rootView;
        this.gpxRepositionToolbar = gpxRepositionToolbar;
        this.map = map;
        this.repositionButton = repositionButton;
        this.repositionProgress = repositionProgress;
    }

    @NonNull
    public static ChinaRepositionFragmentBinding bind(@NonNull View layoutView) {
        // Reassigned before each of the four lookups. For example, if the toolbar and map are
        // found but reposition_button is absent, viewID is left at reposition_button for the
        // message.
        int viewID;
        viewID = R.id.gpx_reposition_toolbar;
        androidx.appcompat.widget.Toolbar gpxRepositionToolbar =
                (androidx.appcompat.widget.Toolbar) ViewBindings.findChildViewById(layoutView, viewID);
        if (gpxRepositionToolbar != null) {
            viewID = R.id.map;
            GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(layoutView, viewID);
            if (map != null) {
                viewID = R.id.reposition_button;
                Button repositionButton = (Button) ViewBindings.findChildViewById(layoutView, viewID);
                if (repositionButton != null) {
                    viewID = R.id.reposition_progress;
                    // This is the last required child, so reaching the constructor below means all
                    // four were found.
                    ProgressBar repositionProgress = (ProgressBar) ViewBindings.findChildViewById(layoutView, viewID);
                    if (repositionProgress != null) {
                        // A root that is not a ConstraintLayout throws ClassCastException at this
                        // cast.
                        return new ChinaRepositionFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                                gpxRepositionToolbar, map, repositionButton, repositionProgress);
                    }
                }
            }
        }
        // Shared by every failed lookup; getResourceName turns viewID into its readable resource
        // name.
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static ChinaRepositionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is inflated detached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChinaRepositionFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.china_reposition_fragment;
        // Passing false keeps the inflater from attaching, so addView below is the single place
        // the view joins parent.
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
