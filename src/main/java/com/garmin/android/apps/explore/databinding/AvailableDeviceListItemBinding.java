/*
 * Binds an available-device list row: a ConstraintLayout root holding a device image and a device
 * name text. inflate loads the row layout and passes it to bind. bind looks up the image first and
 * then the name, and returns a holder only when both exist. Otherwise it throws with the id of the
 * first missing view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvailableDeviceListItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView deviceImage;

    @NonNull
    public final TextView deviceName;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    private AvailableDeviceListItemBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull AppCompatImageView deviceImage,
            @NonNull TextView deviceName) {
        this.rootView = rootView;
        this.deviceImage = deviceImage;
        this.deviceName = deviceName;
    }

    @NonNull
    public static AvailableDeviceListItemBinding bind(@NonNull View layoutView) {
        // Declared before the lookups so the shared error path after the nested checks can report
        // whichever id was searched last.
        int viewID;
        viewID = R.id.deviceImage;
        AppCompatImageView deviceImage = (AppCompatImageView) ViewBindings.findChildViewById(layoutView, viewID);
        // The name is only searched once the image is found; if both are missing, the message
        // names deviceImage.
        if (deviceImage != null) {
            viewID = R.id.deviceName;
            TextView deviceName = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
            if (deviceName != null) {
                return new AvailableDeviceListItemBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                        deviceImage, deviceName);
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static AvailableDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, which keeps the null-parent case out of the addView
        // branch.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvailableDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.available_device_list_item;
        // Passing false keeps the inflater from attaching; addView below does it instead when
        // asked.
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
