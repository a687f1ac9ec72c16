/*
 * Binds device_info_active_collection and exposes its root ConstraintLayout a second time as
 * deviceInfoActiveCollection, alongside a title text. Only the title is looked up, so bind either
 * returns the holder or throws naming the title id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceInfoActiveCollectionBinding implements ViewBinding {
    /**
     * Holds the same object as rootView, since both fields receive the inflated root.
     */
    public final ConstraintLayout deviceInfoActiveCollection;
    public final TextView deviceInfoActiveCollectionTitle;
    private final ConstraintLayout rootView;

    public static DeviceInfoActiveCollectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DeviceInfoActiveCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_info_active_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoActiveCollectionBinding(ConstraintLayout rootView, ConstraintLayout deviceInfoActiveCollection, TextView deviceInfoActiveCollectionTitle) {
        this.rootView = rootView;
        this.deviceInfoActiveCollection = deviceInfoActiveCollection;
        this.deviceInfoActiveCollectionTitle = deviceInfoActiveCollectionTitle;
    }

    public static DeviceInfoActiveCollectionBinding bind(View rootView) {
        // The root is cast directly rather than searched for. A root that is not a
        // ConstraintLayout fails here, before the title lookup.
        ConstraintLayout deviceInfoActiveCollection = (ConstraintLayout) rootView;
        TextView deviceInfoActiveCollectionTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.device_info_active_collection_title);
        if (deviceInfoActiveCollectionTitle != null) {
            // The root is passed twice, once as rootView and once as the named field.
            return new DeviceInfoActiveCollectionBinding(deviceInfoActiveCollection, deviceInfoActiveCollection, deviceInfoActiveCollectionTitle);
        }
        // Only one view can be missing, so the title id is used directly instead of a running id
        // variable.
        String missingId = rootView.getResources().getResourceName(R.id.device_info_active_collection_title);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
