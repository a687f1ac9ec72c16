/*
 * Binds the message_address_item layout, a ConstraintLayout row with an address label, a type
 * image and a contact-name label, to typed fields. The inflate overloads end in bind, which looks
 * up the three children in order and throws NullPointerException naming the first that is missing.
 * The root is stored both as rootView and as the public button field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MessageAddressItemBinding implements ViewBinding {
    public final TextView address;

    public final AppCompatImageView addressTypeImage;

    /**
     * Not looked up as a child; bind fills it with the cast root, the same object getRoot returns.
     */
    public final ConstraintLayout button;

    public final TextView contactName;

    private final ConstraintLayout rootView;

    private MessageAddressItemBinding(ConstraintLayout rootView, TextView address, AppCompatImageView addressTypeImage,
                                      ConstraintLayout button, TextView contactName) {
        this.rootView = rootView;
        this.address = address;
        this.addressTypeImage = addressTypeImage;
        this.button = button;
        this.contactName = contactName;
    }

    public static MessageAddressItemBinding bind(View rootView) {
        int id = R.id.address;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.addressTypeImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(
                    rootView, id);
            if (appCompatImageView != null) {
                // The root is cast between the second and third lookups. A root of the wrong type
                // therefore throws ClassCastException only after address and addressTypeImage are
                // found, and before contactName is checked.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = R.id.contactName;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    return new MessageAddressItemBinding(constraintLayout, textView, appCompatImageView,
                            constraintLayout, textView2);
                }
                // Reached only when contactName is missing; at this point id still holds
                // R.id.contactName.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // Reached when addressTypeImage is missing, with id holding R.id.addressTypeImage. The
            // address failure is handled separately above.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public static MessageAddressItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageAddressItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View view = inflater.inflate(R.layout.message_address_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
