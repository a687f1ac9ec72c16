/*
 * Binds a list-item layout whose ConstraintLayout root also serves as the button, and exposes its
 * label, subtext label, image, switch and warning icon as final fields. Both inflate overloads
 * build the view tree and hand it to bind, which resolves each child by id once and either returns
 * a fully populated instance or throws naming the first child it could not find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceInfoListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind casts the root itself instead of looking it up, so this field
     * can never be the cause of a missing-view failure.
     */
    public final ConstraintLayout button;

    public final TextView buttonLabel;

    public final TextView buttonSubtextLabel;

    public final AppCompatImageView image;

    public final SwitchCompat itemSwitch;

    public final AppCompatImageView warningIcon;

    public static DeviceInfoListItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so the parent only supplies layout params, then adds the root on
     * request; attachToParent true requires a non-null parent.
     */
    public static DeviceInfoListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoListItemBinding(ConstraintLayout rootView, ConstraintLayout button,
            TextView buttonLabel, TextView buttonSubtextLabel, AppCompatImageView image,
            SwitchCompat itemSwitch, AppCompatImageView warningIcon) {
        this.rootView = rootView;
        this.button = button;
        this.buttonLabel = buttonLabel;
        this.buttonSubtextLabel = buttonSubtextLabel;
        this.image = image;
        this.itemSwitch = itemSwitch;
        this.warningIcon = warningIcon;
    }

    public static DeviceInfoListItemBinding bind(View view) {
        ConstraintLayout button = (ConstraintLayout)view;
        // viewId is set before each lookup so that, when one returns null and the nested checks
        // fall through, it holds the failing id. The chain stops at the first missing view: with
        // image and itemSwitch both absent, viewId is last set to image, so only image is
        // reported.
        int viewId = R.id.buttonLabel;
        TextView buttonLabel = (TextView)ViewBindings.findChildViewById(view, R.id.buttonLabel);
        if (buttonLabel != null) {
            viewId = R.id.buttonSubtextLabel;
            TextView buttonSubtextLabel = (TextView)ViewBindings.findChildViewById(view, R.id.buttonSubtextLabel);
            if (buttonSubtextLabel != null) {
                viewId = R.id.image;
                AppCompatImageView image = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.image);
                if (image != null) {
                    viewId = R.id.itemSwitch;
                    SwitchCompat itemSwitch = (SwitchCompat)ViewBindings.findChildViewById(view, R.id.itemSwitch);
                    if (itemSwitch != null) {
                        viewId = R.id.warningIcon;
                        AppCompatImageView warningIcon = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.warningIcon);
                        if (warningIcon != null) {
                            // Reached only when all five children were found. A child of the wrong
                            // widget type fails its cast earlier with ClassCastException, not with
                            // the missing-view message.
                            return new DeviceInfoListItemBinding((ConstraintLayout)view, button, buttonLabel, buttonSubtextLabel, image, itemSwitch, warningIcon);
                        }
                    }
                }
            }
        }
        // Shared failure path for every null lookup; getResourceName turns the stored viewId into
        // the full name used in the message.
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
