/*
 * Binds the special-address list item layout to typed fields. bind looks up the address text and
 * the type image by id, then stores them with the root. The root ConstraintLayout is exposed
 * twice, as the root and as the button field, so both refer to the same object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageSpecialAddressItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView address;

    public final AppCompatImageView addressTypeImage;

    public final ConstraintLayout button;

    private MessageSpecialAddressItemBinding(ConstraintLayout rootView,
        TextView address, AppCompatImageView addressTypeImage,
        ConstraintLayout button) {
        this.rootView = rootView;
        this.address = address;
        this.addressTypeImage = addressTypeImage;
        this.button = button;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessageSpecialAddressItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageSpecialAddressItemBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the root itself, so bind
        // works on the item's own root in both cases.
        View root = inflater.inflate(R.layout.message_special_address_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageSpecialAddressItemBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.address;
            TextView address = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }

            id = R.id.addressTypeImage;
            AppCompatImageView addressTypeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (addressTypeImage == null) {
                break missingId;
            }

            // The button is the root itself. Because findChildViewById searches only below the
            // root, the button is obtained by casting rather than by lookup, and it never triggers
            // the missing-view branch.
            ConstraintLayout button = (ConstraintLayout) rootView;

            return new MessageSpecialAddressItemBinding((ConstraintLayout) rootView, address,
                addressTypeImage, button);
        }
        // Only address or addressTypeImage can leave id set here, since button needs no lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
