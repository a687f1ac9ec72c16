/*
 * Binds a header that shows a device name beside its image, where the image sits inside a CardView
 * and the ConstraintLayout root doubles as deviceNameAndImage. Both inflate overloads pass the new
 * tree to bind, which resolves the image, card and name text in that order and returns an instance
 * only when all three exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceNameWithIconBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView deviceImage;

    public final CardView deviceImageCard;

    public final TextView deviceName;

    /**
     * Same object as rootView; it comes from casting the root, not from a lookup.
     */
    public final ConstraintLayout deviceNameAndImage;

    public static DeviceNameWithIconBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent supplies layout params during inflation; attaching happens by addView only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static DeviceNameWithIconBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_name_with_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceNameWithIconBinding(ConstraintLayout rootView, AppCompatImageView deviceImage,
            CardView deviceImageCard, TextView deviceName,
            ConstraintLayout deviceNameAndImage) {
        this.rootView = rootView;
        this.deviceImage = deviceImage;
        this.deviceImageCard = deviceImageCard;
        this.deviceName = deviceName;
        this.deviceNameAndImage = deviceNameAndImage;
    }

    public static DeviceNameWithIconBinding bind(View view) {
        // viewId follows the lookups in order. If the card is missing, the device_name lookup is
        // never made and the message names deviceImageCard, even when the name view is also
        // absent.
        int viewId = R.id.deviceImage;
        AppCompatImageView deviceImage = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.deviceImage);
        if (deviceImage != null) {
            viewId = R.id.deviceImageCard;
            CardView deviceImageCard = (CardView)ViewBindings.findChildViewById(view, R.id.deviceImageCard);
            if (deviceImageCard != null) {
                viewId = R.id.device_name;
                TextView deviceName = (TextView)ViewBindings.findChildViewById(view, R.id.device_name);
                if (deviceName != null) {
                    // Needs no lookup and cannot fail, so it is taken only after the three
                    // children are confirmed.
                    ConstraintLayout deviceNameAndImage = (ConstraintLayout)view;
                    return new DeviceNameWithIconBinding((ConstraintLayout)view, deviceImage, deviceImageCard, deviceName, deviceNameAndImage);
                }
            }
        }
        // Reached from any of the three null checks; getResourceName converts the last stored
        // viewId into the name reported in the exception.
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
