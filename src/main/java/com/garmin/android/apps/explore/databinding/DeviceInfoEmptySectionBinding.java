/*
 * Wraps device_info_empty_section, a layout with no child views to look up, so the holder keeps
 * only the root. The root is typed as View, so whatever view the layout inflates to is accepted.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class DeviceInfoEmptySectionBinding implements ViewBinding {
    /**
     * Stays a plain View because bind applies no cast.
     */
    private final View rootView;

    public static DeviceInfoEmptySectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static DeviceInfoEmptySectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_info_empty_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoEmptySectionBinding(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Makes no lookups: it only rejects a null root, throwing NullPointerException with the
     * message rootView.
     */
    public static DeviceInfoEmptySectionBinding bind(View rootView) {
        if (rootView != null) {
            return new DeviceInfoEmptySectionBinding(rootView);
        }
        throw new NullPointerException("rootView");
    }
}
