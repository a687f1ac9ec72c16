/*
 * Binds the map_settings_master_fragment layout, whose LinearLayout root holds the FrameLayout
 * mapSettingsFrame, to typed fields. The inflate overloads inflate the layout, add it to a parent
 * if asked, and pass the view to bind. bind requires the frame to exist and throws
 * NullPointerException naming the ID when it does not.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapSettingsMasterFragmentBinding implements ViewBinding {
    public final FrameLayout mapSettingsFrame;

    private final LinearLayout rootView;

    private MapSettingsMasterFragmentBinding(LinearLayout rootView, FrameLayout mapSettingsFrame) {
        this.rootView = rootView;
        this.mapSettingsFrame = mapSettingsFrame;
    }

    public static MapSettingsMasterFragmentBinding bind(View rootView) {
        // The ID constant is used directly here rather than through a variable, because there is
        // only one lookup and so only one ID can fail.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView,
                R.id.mapSettingsFrame);
        if (frameLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.mapSettingsFrame);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The root cast happens only after the frame is found, so a wrong root type surfaces
            // as ClassCastException, not as a missing-view error.
            return new MapSettingsMasterFragmentBinding((LinearLayout) rootView, frameLayout);
        }
    }

    public static MapSettingsMasterFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MapSettingsMasterFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                           boolean attachToParent) {
        View view = inflater.inflate(R.layout.map_settings_master_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
