/*
 * Binds the device_pairing_name layout to typed fields for its root, an inner editable-name
 * container and a LinearLayoutCompat; the root ConstraintLayout doubles as the
 * device_pairing_name_container view. inflate builds the view tree and passes it to bind. bind
 * checks the two child ids in order and throws a NullPointerException naming the first missing
 * one.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicePairingNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout deviceEditableNameContainer;

    @NonNull
    public final ConstraintLayout devicePairingNameContainer;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public static DevicePairingNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DevicePairingNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is this layout's root. It is then
        // added to parent by hand when attachToParent is true.
        View root = inflater.inflate(R.layout.device_pairing_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DevicePairingNameBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labeled block lets any failed lookup jump to one shared error path, with id holding
        // the id of the lookup that failed.
        missingId: {
            id = R.id.device_editable_name_container;
            ConstraintLayout deviceEditableNameContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.device_editable_name_container);
            if (deviceEditableNameContainer == null) {
                break missingId;
            }
            // There is no lookup here because the container id belongs to the root view itself.
            // The field is the root cast again, so devicePairingNameContainer and getRoot() return
            // the same object.
            ConstraintLayout devicePairingNameContainer = (ConstraintLayout) rootView;
            id = R.id.linearLayout;
            LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
            if (linearLayout == null) {
                break missingId;
            }
            return new DevicePairingNameBinding((ConstraintLayout) rootView, deviceEditableNameContainer,
                    devicePairingNameContainer, linearLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only bind calls this, after every argument has been checked for null.
     */
    private DevicePairingNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout deviceEditableNameContainer,
            @NonNull ConstraintLayout devicePairingNameContainer,
            @NonNull LinearLayoutCompat linearLayout) {
        this.rootView = rootView;
        this.deviceEditableNameContainer = deviceEditableNameContainer;
        this.devicePairingNameContainer = devicePairingNameContainer;
        this.linearLayout = linearLayout;
    }
}
