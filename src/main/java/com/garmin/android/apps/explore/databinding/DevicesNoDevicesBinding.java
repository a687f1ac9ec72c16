/*
 * Binds devices_no_devices, a ConstraintLayout showing a message, a placeholder image and an
 * included button row that has its own DevicesNoDevicesButtonsBinding. bind finds the include root
 * under the buttons id and binds it at once, then checks message and
 * no_device_placeholder_image_tent. The first missing id is reported in a NullPointerException.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicesNoDevicesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included button row; its button is reached as
     * buttons.pairDeviceButton.
     */
    @NonNull
    public final DevicesNoDevicesButtonsBinding buttons;

    @NonNull
    public final TextView message;

    @NonNull
    public final ImageView noDevicePlaceholderImageTent;

    @NonNull
    public static DevicesNoDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DevicesNoDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation keeps the returned view as this layout's root. The manual addView
        // below runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.devices_no_devices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DevicesNoDevicesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        View view;
        int id;
        // id is assigned before each step, so any break reaches the shared error path with the
        // failing id.
        missingId: {
            id = R.id.buttons;
            view = ViewBindings.findChildViewById(rootView, R.id.buttons);
            if (view == null) {
                break missingId;
            }
            // DevicesNoDevicesButtonsBinding.bind casts the include root to LinearLayout and
            // throws its own exception naming pair_device_button if that button is missing inside
            // the include. This happens before message is looked up.
            DevicesNoDevicesButtonsBinding binding_buttons = DevicesNoDevicesButtonsBinding.bind(view);
            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                break missingId;
            }
            id = R.id.no_device_placeholder_image_tent;
            ImageView noDevicePlaceholderImageTent = (ImageView) ViewBindings.findChildViewById(rootView, R.id.no_device_placeholder_image_tent);
            if (noDevicePlaceholderImageTent == null) {
                break missingId;
            }
            return new DevicesNoDevicesBinding((ConstraintLayout) rootView, binding_buttons, message,
                    noDevicePlaceholderImageTent);
        }
        // Converts the failing id into its full resource name for the message. Failures from the
        // nested bind do not pass through here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private DevicesNoDevicesBinding(@NonNull ConstraintLayout rootView,
            @NonNull DevicesNoDevicesButtonsBinding buttons, @NonNull TextView message,
            @NonNull ImageView noDevicePlaceholderImageTent) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.message = message;
        this.noDevicePlaceholderImageTent = noDevicePlaceholderImageTent;
    }
}
