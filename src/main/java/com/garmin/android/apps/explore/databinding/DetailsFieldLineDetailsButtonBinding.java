/*
 * Wraps the details_field_line_details_button layout and exposes a MaterialButton and a divider.
 * The divider is kept as a plain View, so no type cast is applied to it. Inflation leads into
 * bind, which checks the button first and then the divider.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsFieldLineDetailsButtonBinding implements ViewBinding {
    public final MaterialButton button;
    public final View divider;
    private final ConstraintLayout rootView;

    /**
     * Inflates without a parent, so the root is not attached to anything.
     */
    public static DetailsFieldLineDetailsButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The inflater's attach argument stays false, and attachment happens only through the explicit
     * addView. When attachToParent is true, parent must be non-null.
     */
    public static DetailsFieldLineDetailsButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.details_field_line_details_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldLineDetailsButtonBinding(ConstraintLayout rootView, MaterialButton button, View divider) {
        this.rootView = rootView;
        this.button = button;
        this.divider = divider;
    }

    public static DetailsFieldLineDetailsButtonBinding bind(View rootView) {
        // Records which lookup is in progress. If the button is missing, the error names button;
        // if only the divider is missing, it names divider.
        int id = R.id.button;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider != null) {
                return new DetailsFieldLineDetailsButtonBinding((ConstraintLayout) rootView, button, divider);
            }
        }
        // getResourceName turns the numeric id back into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
