/*
 * Binds the message_contact_chip layout, a CardView root holding an address label, a LinearLayout
 * button and an image, to typed fields. The inflate overloads inflate the layout, optionally add
 * it to a parent, and call bind. bind requires all three children, checking them in that order,
 * and throws NullPointerException naming the first ID it cannot find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MessageContactChipBinding implements ViewBinding {
    public final TextView address;

    /**
     * Unlike some sibling bindings, here button is a real child looked up by R.id.button, not the
     * root.
     */
    public final LinearLayout button;

    public final ImageView imageView;

    private final CardView rootView;

    private MessageContactChipBinding(CardView rootView, TextView address, LinearLayout button, ImageView imageView) {
        this.rootView = rootView;
        this.address = address;
        this.button = button;
        this.imageView = imageView;
    }

    public static MessageContactChipBinding bind(View rootView) {
        // id tracks the most recent lookup so that the shared throws further down name the right
        // view. If the button is found but the image is not, the message names R.id.imageView.
        int id = R.id.address;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.button;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = R.id.imageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    // The CardView cast is done only here, so a root of the wrong type fails after
                    // all three children are found.
                    return new MessageContactChipBinding((CardView) rootView, textView, linearLayout,
                            imageView);
                }
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // Reached only when the button lookup failed; id is still R.id.button.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public static MessageContactChipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageContactChipBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View view = inflater.inflate(R.layout.message_contact_chip, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }
}
