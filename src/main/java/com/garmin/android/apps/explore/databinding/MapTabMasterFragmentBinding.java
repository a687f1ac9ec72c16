/*
 * Binds the map_tab_master_fragment layout, a FrameLayout root holding the FrameLayout
 * exploreNestedNavContainer, to typed fields. The inflate overloads end in bind, which requires
 * the nested container and throws NullPointerException with its resource name when it is absent.
 * The root is exposed twice, as getRoot and as the public mapContainer field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapTabMasterFragmentBinding implements ViewBinding {
    public final FrameLayout exploreNestedNavContainer;

    /**
     * Not a separate child: bind fills it with the root FrameLayout itself.
     */
    public final FrameLayout mapContainer;

    private final FrameLayout rootView;

    private MapTabMasterFragmentBinding(FrameLayout rootView, FrameLayout exploreNestedNavContainer,
                                        FrameLayout mapContainer) {
        this.rootView = rootView;
        this.exploreNestedNavContainer = exploreNestedNavContainer;
        this.mapContainer = mapContainer;
    }

    public static MapTabMasterFragmentBinding bind(View rootView) {
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView,
                R.id.exploreNestedNavContainer);
        if (frameLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.exploreNestedNavContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The single cast root is passed as both the rootView and mapContainer arguments, so
            // both refer to the same object.
            FrameLayout frameLayout2 = (FrameLayout) rootView;
            return new MapTabMasterFragmentBinding(frameLayout2, frameLayout, frameLayout2);
        }
    }

    public static MapTabMasterFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MapTabMasterFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View view = inflater.inflate(R.layout.map_tab_master_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
