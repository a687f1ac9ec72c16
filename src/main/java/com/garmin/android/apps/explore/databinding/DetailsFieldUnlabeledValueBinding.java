/*
 * Binds the details_field_unlabeled_value layout, whose single required child is an
 * AppCompatTextView with id value. With only one lookup, bind needs no running id variable and
 * either returns the holder or throws naming value.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsFieldUnlabeledValueBinding implements ViewBinding {
    public final AppCompatTextView value;
    private final ConstraintLayout rootView;

    public static DetailsFieldUnlabeledValueBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses the same inflate-then-addView order as the other holders. The root passed to bind is
     * already attached when attachToParent is true.
     */
    public static DetailsFieldUnlabeledValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.details_field_unlabeled_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldUnlabeledValueBinding(ConstraintLayout rootView, AppCompatTextView value) {
        this.rootView = rootView;
        this.value = value;
    }

    public static DetailsFieldUnlabeledValueBinding bind(View rootView) {
        // The cast throws ClassCastException if the view with this id is not an AppCompatTextView.
        AppCompatTextView value = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.value);
        if (value != null) {
            // The root must be a ConstraintLayout for this cast to succeed.
            return new DetailsFieldUnlabeledValueBinding((ConstraintLayout) rootView, value);
        }
        String missingId = rootView.getResources().getResourceName(R.id.value);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
