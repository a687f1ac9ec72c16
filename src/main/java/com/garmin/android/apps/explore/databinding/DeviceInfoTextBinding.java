/*
 * Binds a layout made of one TextView and nothing else, so the root is also the only exposed view
 * and no child lookups are needed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class DeviceInfoTextBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Refers to the same TextView as rootView; bind passes the root for both constructor
     * arguments.
     */
    public final TextView deviceInfoText;

    public static DeviceInfoTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static DeviceInfoTextBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoTextBinding(TextView rootView, TextView deviceInfoText) {
        this.rootView = rootView;
        this.deviceInfoText = deviceInfoText;
    }

    public static DeviceInfoTextBinding bind(View view) {
        // With no child lookup, nothing else would reject a null view before the cast; the message
        // names the root rather than an id.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type fails here with ClassCastException.
        TextView root = (TextView)view;
        return new DeviceInfoTextBinding(root, root);
    }
}
