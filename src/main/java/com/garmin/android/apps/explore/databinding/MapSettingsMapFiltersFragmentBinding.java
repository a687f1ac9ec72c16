/*
 * Binds the map_settings_map_filters_fragment layout, whose ConstraintLayout root holds a
 * RecyclerView list, a Toolbar and a TextView label, to typed fields. The inflate overloads
 * inflate the layout, add it to a parent if asked, and then call bind. bind checks the three
 * children in a fixed order, and only when all three are present does it build the object whose
 * getRoot returns the cast root. Each missing child gets its own else branch that throws
 * NullPointerException carrying the full resource name.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsMapFiltersFragmentBinding implements ViewBinding {
    public final RecyclerView installedMapsList;

    public final Toolbar navigationToolbar;

    public final TextView noMapsLabel;

    private final ConstraintLayout rootView;

    private MapSettingsMapFiltersFragmentBinding(ConstraintLayout rootView, RecyclerView installedMapsList,
                                                 Toolbar navigationToolbar, TextView noMapsLabel) {
        this.rootView = rootView;
        this.installedMapsList = installedMapsList;
        this.navigationToolbar = navigationToolbar;
        this.noMapsLabel = noMapsLabel;
    }

    /**
     * Lookup order is list, toolbar, then label. Only the first missing view is reported, so a
     * layout lacking both the toolbar and the label fails with the toolbar's name.
     */
    public static MapSettingsMapFiltersFragmentBinding bind(View rootView) {
        int id = R.id.installed_maps_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.navigationToolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = R.id.no_maps_label;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // The root itself is not looked up. It is cast directly, so a root that is not
                    // a ConstraintLayout throws ClassCastException here, after all three child
                    // checks have passed.
                    return new MapSettingsMapFiltersFragmentBinding((ConstraintLayout) rootView,
                            recyclerView, toolbar, textView);
                } else {
                    String missingId = rootView.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
            } else {
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
    }

    public static MapSettingsMapFiltersFragmentBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false. With no parent, the inflater has no ViewGroup from which
        // to build layout params for the root, so the caller must supply them when adding the
        // view.
        return inflate(inflater, null, false);
    }

    public static MapSettingsMapFiltersFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                               boolean attachToParent) {
        View view = inflater.inflate(R.layout.map_settings_map_filters_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
