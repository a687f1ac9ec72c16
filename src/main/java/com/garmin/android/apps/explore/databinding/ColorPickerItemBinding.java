/*
 * Binds the color_picker_item layout, a FrameLayout root holding one CardView with ID button;
 * inflate passes the new root to bind, which returns a binding only if that card is found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ColorPickerItemBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final CardView button;

    public static ColorPickerItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ColorPickerItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.color_picker_item, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, or this call throws.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ColorPickerItemBinding(FrameLayout frameLayout, CardView cardView) {
        this.rootView = frameLayout;
        this.button = cardView;
    }

    public static ColorPickerItemBinding bind(View view) {
        // With a single child the ID is used directly instead of a tracking variable, and the
        // error message below names R.id.button.
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.button);
        if (cardView != null) {
            // The FrameLayout cast applies to the given view, so bind must receive the layout root
            // rather than the card itself.
            return new ColorPickerItemBinding((FrameLayout) view, cardView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.button)));
    }
}
