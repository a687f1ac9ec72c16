/*
 * Binds device_setup_view, a ConstraintLayout holding buttons, message texts, a device
 * RecyclerView and four included sub-layouts, each wrapped in its own binding. bind looks up every
 * id in a fixed order. For an included layout it finds the include's root and immediately passes
 * it to that layout's own bind, so the nested binding is built before the next sibling is checked.
 * A missing top-level view throws a NullPointerException naming its id, while a nested bind can
 * throw its own exception earlier. The resulting object holds final references that never change.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceSetupViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included activate_lte_layout rather than a raw View; the include's
     * child views are reached through this object.
     */
    @NonNull
    public final DeviceInfoListLargeItemBinding activateLteLayout;

    @NonNull
    public final Button cancelButton;

    /**
     * Nested DevicePairingNameBinding whose root is the include found under device_naming_layout;
     * its devicePairingNameContainer is that same include root.
     */
    @NonNull
    public final DevicePairingNameBinding deviceNamingLayout;

    @NonNull
    public final RecyclerView devicesList;

    @NonNull
    public final DogLoadingViewBinding loadingDog;

    @NonNull
    public final TextView messageSecondSubtitle;

    @NonNull
    public final TextView messageSubtitle;

    @NonNull
    public final TextView messageTitle;

    @NonNull
    public final Button primaryActionButton;

    @NonNull
    public final DevicePairingImageBinding topImageLayout;

    @NonNull
    public static DeviceSetupViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSetupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the returned view is this layout's root rather than parent. The
        // root is attached only on request.
        View root = inflater.inflate(R.layout.device_setup_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceSetupViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is set before each lookup so a break carries the failing id out. Views are checked in
        // this order, so an earlier missing view is reported even when later ones are missing too.
        missingId: {
            id = R.id.activate_lte_layout;
            View activateLteLayout = ViewBindings.findChildViewById(rootView, R.id.activate_lte_layout);
            if (activateLteLayout == null) {
                break missingId;
            }
            // Bound right away, so a failure inside the included layout surfaces here before
            // cancel_button or any later view is checked.
            DeviceInfoListLargeItemBinding binding_activateLteLayout = DeviceInfoListLargeItemBinding.bind(activateLteLayout);
            id = R.id.cancel_button;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cancel_button);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.device_naming_layout;
            View deviceNamingLayout = ViewBindings.findChildViewById(rootView, R.id.device_naming_layout);
            if (deviceNamingLayout == null) {
                break missingId;
            }
            // DevicePairingNameBinding.bind requires device_editable_name_container and
            // linearLayout inside this include and casts the include root to ConstraintLayout. A
            // mismatch throws from there, naming the inner id instead of device_naming_layout.
            DevicePairingNameBinding binding_deviceNamingLayout = DevicePairingNameBinding.bind(deviceNamingLayout);
            id = R.id.devicesList;
            RecyclerView devicesList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.devicesList);
            if (devicesList == null) {
                break missingId;
            }
            id = R.id.loading_dog;
            View loadingDog = ViewBindings.findChildViewById(rootView, R.id.loading_dog);
            if (loadingDog == null) {
                break missingId;
            }
            DogLoadingViewBinding binding_loadingDog = DogLoadingViewBinding.bind(loadingDog);
            id = R.id.message_second_subtitle;
            TextView messageSecondSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.message_second_subtitle);
            if (messageSecondSubtitle == null) {
                break missingId;
            }
            id = R.id.message_subtitle;
            TextView messageSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.message_subtitle);
            if (messageSubtitle == null) {
                break missingId;
            }
            id = R.id.message_title;
            TextView messageTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.message_title);
            if (messageTitle == null) {
                break missingId;
            }
            id = R.id.primary_action_button;
            Button primaryActionButton = (Button) ViewBindings.findChildViewById(rootView, R.id.primary_action_button);
            if (primaryActionButton == null) {
                break missingId;
            }
            id = R.id.top_image_layout;
            View topImageLayout = ViewBindings.findChildViewById(rootView, R.id.top_image_layout);
            if (topImageLayout == null) {
                break missingId;
            }
            // DevicePairingImageBinding.bind checks eight more ids inside this include. The first
            // one missing there is reported, not top_image_layout.
            DevicePairingImageBinding binding_topImageLayout = DevicePairingImageBinding.bind(topImageLayout);
            // Reached only after all ten lookups and the four nested binds succeed.
            return new DeviceSetupViewBinding((ConstraintLayout) rootView, binding_activateLteLayout, cancelButton,
                    binding_deviceNamingLayout, devicesList, binding_loadingDog, messageSecondSubtitle,
                    messageSubtitle, messageTitle, primaryActionButton, binding_topImageLayout);
        }
        // Shared failure path for the top-level lookups only. Exceptions raised inside nested bind
        // calls pass straight through and never reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private DeviceSetupViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull DeviceInfoListLargeItemBinding activateLteLayout, @NonNull Button cancelButton,
            @NonNull DevicePairingNameBinding deviceNamingLayout, @NonNull RecyclerView devicesList,
            @NonNull DogLoadingViewBinding loadingDog, @NonNull TextView messageSecondSubtitle,
            @NonNull TextView messageSubtitle, @NonNull TextView messageTitle,
            @NonNull Button primaryActionButton, @NonNull DevicePairingImageBinding topImageLayout) {
        this.rootView = rootView;
        this.activateLteLayout = activateLteLayout;
        this.cancelButton = cancelButton;
        this.deviceNamingLayout = deviceNamingLayout;
        this.devicesList = devicesList;
        this.loadingDog = loadingDog;
        this.messageSecondSubtitle = messageSecondSubtitle;
        this.messageSubtitle = messageSubtitle;
        this.messageTitle = messageTitle;
        this.primaryActionButton = primaryActionButton;
        this.topImageLayout = topImageLayout;
    }
}
