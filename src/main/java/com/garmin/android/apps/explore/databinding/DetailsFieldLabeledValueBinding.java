/*
 * Binds the details_field_labeled_value layout: a ConstraintLayout root with two TextViews, label
 * and value. Either inflate overload inflates the layout and calls bind. bind requires both
 * children and throws a NullPointerException naming the first absent one, so both fields are
 * non-null on any returned instance.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsFieldLabeledValueBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView label;

    public final TextView value;

    public static DetailsFieldLabeledValueBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attaching, so the root gets default layout params.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailsFieldLabeledValueBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the returned view is the layout root that bind expects.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_labeled_value, parent,
                false);
        // parent must be non-null here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldLabeledValueBinding(ConstraintLayout rootView, TextView label, TextView value) {
        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    public static DetailsFieldLabeledValueBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checked before value, so label is named when both are missing.
            id = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // The cast throws ClassCastException for a root that is not a ConstraintLayout.
            return new DetailsFieldLabeledValueBinding((ConstraintLayout) rootView, label, value);
        }
        // For example, with only value missing, id is R.id.value and the message ends in
        // :id/value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
