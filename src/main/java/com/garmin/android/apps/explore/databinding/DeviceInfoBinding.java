/*
 * Binds the device_info layout: a ConstraintLayout root holding device name, activity, beta and
 * guest labels, an icon, serial number, status and synced-date texts, a sync button, a sync frame,
 * a sync error label and a nested editable-name section. bind makes twelve child lookups in a
 * fixed order and throws at the first missing view, naming it. The nested section's view is handed
 * to DeviceEditableNameLayoutBinding.bind, so its six children are checked during this bind and
 * exposed through a sub-binding. The root is also exposed a second time as
 * deviceInfoConstraintLayout.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceInfoBinding implements ViewBinding {
    public final TextView companionDeviceName;
    public final TextView currentActivityLabel;
    public final TextView deviceBetaLabel;
    /**
     * Sub-binding for the nested editable-name views. Its root is the child found with id
     * device_editable_name_layout, not this layout's root.
     */
    public final DeviceEditableNameLayoutBinding deviceEditableNameLayout;
    /**
     * Refers to the same ConstraintLayout object as rootView.
     */
    public final ConstraintLayout deviceInfoConstraintLayout;
    public final ImageView deviceInfoIcon;
    public final TextView deviceInfoSerialNumberText;
    public final TextView deviceInfoStatusText;
    public final AppCompatImageView deviceInfoSyncButton;
    public final FrameLayout deviceInfoSyncFrame;
    public final TextView deviceInfoSyncedDateText;
    public final AppCompatTextView deviceSyncErrorLabel;
    public final TextView guestDeviceLabel;
    private final ConstraintLayout rootView;

    public static DeviceInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached and adds to parent only when asked, so parent must be non-null if
     * attachToParent is true.
     */
    public static DeviceInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so holders come only from bind, where every argument has passed its null check.
     */
    private DeviceInfoBinding(ConstraintLayout rootView, TextView companionDeviceName, TextView currentActivityLabel, TextView deviceBetaLabel, DeviceEditableNameLayoutBinding deviceEditableNameLayout, ConstraintLayout deviceInfoConstraintLayout, ImageView deviceInfoIcon, TextView deviceInfoSerialNumberText, TextView deviceInfoStatusText, AppCompatImageView deviceInfoSyncButton, FrameLayout deviceInfoSyncFrame, TextView deviceInfoSyncedDateText, AppCompatTextView deviceSyncErrorLabel, TextView guestDeviceLabel) {
        this.rootView = rootView;
        this.companionDeviceName = companionDeviceName;
        this.currentActivityLabel = currentActivityLabel;
        this.deviceBetaLabel = deviceBetaLabel;
        this.deviceEditableNameLayout = deviceEditableNameLayout;
        this.deviceInfoConstraintLayout = deviceInfoConstraintLayout;
        this.deviceInfoIcon = deviceInfoIcon;
        this.deviceInfoSerialNumberText = deviceInfoSerialNumberText;
        this.deviceInfoStatusText = deviceInfoStatusText;
        this.deviceInfoSyncButton = deviceInfoSyncButton;
        this.deviceInfoSyncFrame = deviceInfoSyncFrame;
        this.deviceInfoSyncedDateText = deviceInfoSyncedDateText;
        this.deviceSyncErrorLabel = deviceSyncErrorLabel;
        this.guestDeviceLabel = guestDeviceLabel;
    }

    public static DeviceInfoBinding bind(View rootView) {
        // id always holds the id of the current lookup, so the exception names where the chain
        // stopped. For example, with the first three views found and device_editable_name_layout
        // absent, the message names device_editable_name_layout and the remaining lookups never
        // run.
        int id = R.id.companionDeviceName;
        TextView companionDeviceName = (TextView) ViewBindings.findChildViewById(rootView, R.id.companionDeviceName);
        if (companionDeviceName != null) {
            id = R.id.currentActivityLabel;
            TextView currentActivityLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.currentActivityLabel);
            if (currentActivityLabel != null) {
                id = R.id.device_beta_label;
                TextView deviceBetaLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.device_beta_label);
                if (deviceBetaLabel != null) {
                    id = R.id.device_editable_name_layout;
                    View deviceEditableNameLayout = ViewBindings.findChildViewById(rootView, R.id.device_editable_name_layout);
                    if (deviceEditableNameLayout != null) {
                        // Runs before this layout's later lookups, so a missing child inside the
                        // nested section throws from the nested bind and names that inner id, even
                        // if views further down this layout exist. The nested view must also be a
                        // ConstraintLayout, or the nested bind's cast fails.
                        final DeviceEditableNameLayoutBinding deviceEditableNameLayoutBind = DeviceEditableNameLayoutBinding.bind(deviceEditableNameLayout);
                        // The root is used directly here, partway through the chain. This is a
                        // cast rather than a lookup, so it leaves id unchanged.
                        ConstraintLayout deviceInfoConstraintLayout = (ConstraintLayout) rootView;
                        id = R.id.device_info_icon;
                        ImageView deviceInfoIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.device_info_icon);
                        if (deviceInfoIcon != null) {
                            id = R.id.device_info_serial_number_text;
                            TextView deviceInfoSerialNumberText = (TextView) ViewBindings.findChildViewById(rootView, R.id.device_info_serial_number_text);
                            if (deviceInfoSerialNumberText != null) {
                                id = R.id.device_info_status_text;
                                TextView deviceInfoStatusText = (TextView) ViewBindings.findChildViewById(rootView, R.id.device_info_status_text);
                                if (deviceInfoStatusText != null) {
                                    id = R.id.device_info_sync_button;
                                    // The sync button and its frame are found independently, and
                                    // either one missing stops the bind.
                                    AppCompatImageView deviceInfoSyncButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.device_info_sync_button);
                                    if (deviceInfoSyncButton != null) {
                                        id = R.id.device_info_sync_frame;
                                        FrameLayout deviceInfoSyncFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.device_info_sync_frame);
                                        if (deviceInfoSyncFrame != null) {
                                            id = R.id.device_info_synced_date_text;
                                            TextView deviceInfoSyncedDateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.device_info_synced_date_text);
                                            if (deviceInfoSyncedDateText != null) {
                                                id = R.id.deviceSyncErrorLabel;
                                                // The cast throws ClassCastException if the view
                                                // with this id is not an AppCompatTextView.
                                                AppCompatTextView deviceSyncErrorLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.deviceSyncErrorLabel);
                                                if (deviceSyncErrorLabel != null) {
                                                    id = R.id.guest_device_label;
                                                    TextView guestDeviceLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.guest_device_label);
                                                    if (guestDeviceLabel != null) {
                                                        // The root is cast again for rootView, and the same
                                                        // object also fills deviceInfoConstraintLayout.
                                                        return new DeviceInfoBinding((ConstraintLayout) rootView, companionDeviceName, currentActivityLabel, deviceBetaLabel, deviceEditableNameLayoutBind, deviceInfoConstraintLayout, deviceInfoIcon, deviceInfoSerialNumberText, deviceInfoStatusText, deviceInfoSyncButton, deviceInfoSyncFrame, deviceInfoSyncedDateText, deviceSyncErrorLabel, guestDeviceLabel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any of the twelve failed checks. Failures inside the nested bind throw
        // earlier from DeviceEditableNameLayoutBinding.bind and never get here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
