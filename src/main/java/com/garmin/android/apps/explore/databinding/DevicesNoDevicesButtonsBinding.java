/*
 * Binds devices_no_devices_buttons, a LinearLayout whose only required child is
 * pair_device_button, and exposes that button as a typed field. The class is used standalone
 * through inflate and also as the nested buttons binding of DevicesNoDevicesBinding, which passes
 * the include root straight to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicesNoDevicesButtonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button pairDeviceButton;

    @NonNull
    public static DevicesNoDevicesButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DevicesNoDevicesButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the inflater returns the layout root itself. Attaching, when asked
        // for, is done with addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.devices_no_devices_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DevicesNoDevicesButtonsBinding bind(@NonNull View rootView) {
        // Single lookup; if the button is missing, a NullPointerException is thrown naming
        // pair_device_button.
        int id = R.id.pair_device_button;
        Button pairDeviceButton = (Button) ViewBindings.findChildViewById(rootView, R.id.pair_device_button);
        if (pairDeviceButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root passed in is not a LinearLayout.
        return new DevicesNoDevicesButtonsBinding((LinearLayout) rootView, pairDeviceButton);
    }

    private DevicesNoDevicesButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button pairDeviceButton) {
        this.rootView = rootView;
        this.pairDeviceButton = pairDeviceButton;
    }
}
