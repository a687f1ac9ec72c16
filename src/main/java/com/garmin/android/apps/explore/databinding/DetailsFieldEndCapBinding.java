/*
 * Binds the details_field_end_cap layout, which is a single Space view serving as both root and
 * endCap. bind does no lookup: it rejects a null view and casts it to Space.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class DetailsFieldEndCapBinding implements ViewBinding {
    private final Space rootView;

    public final Space endCap;

    public static DetailsFieldEndCapBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public Space getRoot() {
        return rootView;
    }

    public static DetailsFieldEndCapBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Returns the Space itself, since attachToRoot is false.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_end_cap, parent, false);
        // Needs a non-null parent when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldEndCapBinding(Space rootView, Space endCap) {
        this.rootView = rootView;
        this.endCap = endCap;
    }

    public static DetailsFieldEndCapBinding bind(View rootView) {
        // Without this check, the cast below would accept null and build a binding whose fields
        // are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for any view that is not a Space.
        Space endCap = (Space) rootView;

        // rootView and endCap are one object.
        return new DetailsFieldEndCapBinding(endCap, endCap);
    }
}
