/*
 * Binds device_info_fragment: a ConstraintLayout root with a RecyclerView for the device info
 * collection list and a Toolbar. bind requires both, checks the list first, and throws naming the
 * first one missing.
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

public final class DeviceInfoFragmentBinding implements ViewBinding {
    public final RecyclerView deviceInfoCollectionList;
    /**
     * This is the androidx.appcompat Toolbar. A view with this id that is not that class fails the
     * cast in bind with ClassCastException.
     */
    public final Toolbar deviceInfoToolbar;
    private final ConstraintLayout rootView;

    public static DeviceInfoFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, in which
     * case parent must be non-null.
     */
    public static DeviceInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_info_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoFragmentBinding(ConstraintLayout rootView, RecyclerView deviceInfoCollectionList, Toolbar deviceInfoToolbar) {
        this.rootView = rootView;
        this.deviceInfoCollectionList = deviceInfoCollectionList;
        this.deviceInfoToolbar = deviceInfoToolbar;
    }

    public static DeviceInfoFragmentBinding bind(View rootView) {
        // If the list is present but the toolbar is missing, id has become device_info_toolbar, so
        // the message names the toolbar.
        int id = R.id.device_info_collection_list;
        RecyclerView deviceInfoCollectionList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.device_info_collection_list);
        if (deviceInfoCollectionList != null) {
            id = R.id.device_info_toolbar;
            Toolbar deviceInfoToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.device_info_toolbar);
            if (deviceInfoToolbar != null) {
                return new DeviceInfoFragmentBinding((ConstraintLayout) rootView, deviceInfoCollectionList, deviceInfoToolbar);
            }
        }
        // getResourceName converts the last attempted id into its resource name, which is appended
        // to the fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
