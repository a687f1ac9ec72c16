/*
 * Binds the device list row: a ConstraintLayout root carrying twelve required children, among them
 * the device name and image, sync status views, a subscription label, a guest label and a
 * RecyclerView with its enclosing section. Both inflate overloads build the tree and pass it to
 * bind, which resolves all twelve children in one pass before any instance exists. A returned
 * binding therefore has every field set, and callers update the row through these fields instead
 * of searching by id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView chevron;

    public final TextView companionDeviceName;

    public final AppCompatImageView deviceImage;

    /**
     * Typed as plain View, so any widget under this id is accepted without a cast.
     */
    public final View deviceImagePlaceholder;

    public final TextView deviceLastSync;

    public final TextView deviceName;

    public final AppCompatImageView deviceStatus;

    public final TextView guestDeviceLabel;

    /**
     * Only the RecyclerView itself is bound; nothing here sets an adapter or layout manager, so
     * the caller must supply them.
     */
    public final RecyclerView inreachFeatures;

    public final LinearLayout inreachFeaturesSection;

    public final TextView subscriptionStatus;

    public final ProgressBar syncProgressBar;

    public static DeviceListItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent gives the root its layout params during inflation; attachToParent true with a
     * null parent fails in addView.
     */
    public static DeviceListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so instances come only from bind, which passes no null argument.
     */
    private DeviceListItemBinding(ConstraintLayout rootView, AppCompatImageView chevron,
            TextView companionDeviceName, AppCompatImageView deviceImage, View deviceImagePlaceholder,
            TextView deviceLastSync, TextView deviceName, AppCompatImageView deviceStatus,
            TextView guestDeviceLabel, RecyclerView inreachFeatures, LinearLayout inreachFeaturesSection,
            TextView subscriptionStatus, ProgressBar syncProgressBar) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.companionDeviceName = companionDeviceName;
        this.deviceImage = deviceImage;
        this.deviceImagePlaceholder = deviceImagePlaceholder;
        this.deviceLastSync = deviceLastSync;
        this.deviceName = deviceName;
        this.deviceStatus = deviceStatus;
        this.guestDeviceLabel = guestDeviceLabel;
        this.inreachFeatures = inreachFeatures;
        this.inreachFeaturesSection = inreachFeaturesSection;
        this.subscriptionStatus = subscriptionStatus;
        this.syncProgressBar = syncProgressBar;
    }

    public static DeviceListItemBinding bind(View view) {
        // viewId always holds the id of the lookup in progress. Lookups follow field-name order,
        // chevron first and syncProgressBar last; each success nests the next check, and the first
        // null skips every remaining lookup. Example: with deviceLastSync and subscriptionStatus
        // both absent, viewId is last set to deviceLastSync, so only that id is reported.
        int viewId = R.id.chevron;
        AppCompatImageView chevron = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.chevron);
        if (chevron != null) {
            viewId = R.id.companionDeviceName;
            TextView companionDeviceName = (TextView)ViewBindings.findChildViewById(view, R.id.companionDeviceName);
            if (companionDeviceName != null) {
                viewId = R.id.deviceImage;
                AppCompatImageView deviceImage = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.deviceImage);
                if (deviceImage != null) {
                    viewId = R.id.deviceImagePlaceholder;
                    // No cast here, unlike the other lookups, so only absence can fail this step.
                    View deviceImagePlaceholder = ViewBindings.findChildViewById(view, R.id.deviceImagePlaceholder);
                    if (deviceImagePlaceholder != null) {
                        viewId = R.id.deviceLastSync;
                        TextView deviceLastSync = (TextView)ViewBindings.findChildViewById(view, R.id.deviceLastSync);
                        if (deviceLastSync != null) {
                            viewId = R.id.deviceName;
                            TextView deviceName = (TextView)ViewBindings.findChildViewById(view, R.id.deviceName);
                            if (deviceName != null) {
                                viewId = R.id.deviceStatus;
                                AppCompatImageView deviceStatus = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.deviceStatus);
                                if (deviceStatus != null) {
                                    viewId = R.id.guest_device_label;
                                    TextView guestDeviceLabel = (TextView)ViewBindings.findChildViewById(view, R.id.guest_device_label);
                                    if (guestDeviceLabel != null) {
                                        viewId = R.id.inreach_features;
                                        // A view with this id that is not a RecyclerView fails
                                        // this cast with ClassCastException rather than the
                                        // missing-view message.
                                        RecyclerView inreachFeatures = (RecyclerView)ViewBindings.findChildViewById(view, R.id.inreach_features);
                                        if (inreachFeatures != null) {
                                            viewId = R.id.inreach_features_section;
                                            LinearLayout inreachFeaturesSection = (LinearLayout)ViewBindings.findChildViewById(view, R.id.inreach_features_section);
                                            if (inreachFeaturesSection != null) {
                                                viewId = R.id.subscriptionStatus;
                                                TextView subscriptionStatus = (TextView)ViewBindings.findChildViewById(view, R.id.subscriptionStatus);
                                                if (subscriptionStatus != null) {
                                                    viewId = R.id.syncProgressBar;
                                                    ProgressBar syncProgressBar = (ProgressBar)ViewBindings.findChildViewById(view, R.id.syncProgressBar);
                                                    if (syncProgressBar != null) {
                                                        // All twelve checks have passed. The root is cast to
                                                        // ConstraintLayout only here, so a root of another
                                                        // type fails after every child was found.
                                                        return new DeviceListItemBinding((ConstraintLayout)view, chevron, companionDeviceName, deviceImage, deviceImagePlaceholder, deviceLastSync, deviceName, deviceStatus, guestDeviceLabel, inreachFeatures, inreachFeaturesSection, subscriptionStatus, syncProgressBar);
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
        // Common exit for every null lookup; the stored viewId becomes a full resource name, so
        // the message says which child the layout lacks.
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
