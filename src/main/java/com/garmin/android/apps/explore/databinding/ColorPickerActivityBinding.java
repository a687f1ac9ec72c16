/*
 * Keeps typed references to the list and toolbar of the color_picker_activity layout, whose root
 * is a ConstraintLayout. inflate creates the views without attaching them, adds the root to the
 * given parent when asked, and passes it to bind. bind looks up the RecyclerView first and the
 * Toolbar second, and builds the binding only when both exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ColorPickerActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView list;

    public final Toolbar toolbar;

    public static ColorPickerActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ColorPickerActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, which bind needs;
        // attaching happens separately afterward.
        View inflate = layoutInflater.inflate(R.layout.color_picker_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ColorPickerActivityBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, Toolbar toolbar2) {
        this.rootView = constraintLayout;
        this.list = recyclerView;
        this.toolbar = toolbar2;
    }

    public static ColorPickerActivityBinding bind(View view) {
        // i tracks the ID being looked up, so the exception names whichever child was not found:
        // list if the RecyclerView is absent, toolbar if only the toolbar is.
        int i = R.id.list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            i = R.id.toolbar;
            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar2 != null) {
                // The root cast happens only after both children are found; a root that is not a
                // ConstraintLayout throws ClassCastException here.
                return new ColorPickerActivityBinding((ConstraintLayout) view, recyclerView, toolbar2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
