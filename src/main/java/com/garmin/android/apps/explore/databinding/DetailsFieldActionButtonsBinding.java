/*
 * Binds the details_field_action_buttons layout, whose ConstraintLayout root holds two
 * MaterialButtons. bind requires both buttons and fails with a NullPointerException naming the
 * first missing one; primaryButton is checked before secondaryButton. No lookup is made for
 * shareNavigateButtonsPlaceholder. It is the root itself, so that field and getRoot return the
 * same object.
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

public final class DetailsFieldActionButtonsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    /**
     * Same object as rootView, so a change made through either reference affects one view.
     */
    public final ConstraintLayout shareNavigateButtonsPlaceholder;

    /**
     * Uses a null parent and no attaching, so the root carries no parent-derived layout params.
     */
    public static DetailsFieldActionButtonsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailsFieldActionButtonsBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root rather than the parent.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_action_buttons, parent,
                false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldActionButtonsBinding(ConstraintLayout rootView,
            MaterialButton primaryButton, MaterialButton secondaryButton,
            ConstraintLayout shareNavigateButtonsPlaceholder) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.shareNavigateButtonsPlaceholder = shareNavigateButtonsPlaceholder;
    }

    public static DetailsFieldActionButtonsBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // This order decides which id the error names when both buttons are absent:
            // primaryButton wins.
            id = R.id.primaryButton;
            MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as
            // shareNavigateButtonsPlaceholder. The cast throws ClassCastException for a root that
            // is not a ConstraintLayout.
            return new DetailsFieldActionButtonsBinding((ConstraintLayout) rootView, primaryButton,
                    secondaryButton, (ConstraintLayout) rootView);
        }
        // Reached only through a break, so id holds the button that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
