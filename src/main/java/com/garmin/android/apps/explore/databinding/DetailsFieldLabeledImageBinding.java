/*
 * Binds the details_field_labeled_image layout: a ConstraintLayout root with an ImageView and two
 * TextViews, label and value. bind checks image, label and value in that order, each one required.
 * It throws a NullPointerException naming the first one missing, and otherwise returns an instance
 * with all three set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsFieldLabeledImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView image;

    public final TextView label;

    public final TextView value;

    public static DetailsFieldLabeledImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailsFieldLabeledImageBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so inflate hands back this layout's root, not the parent.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_labeled_image, parent,
                false);
        // Only valid with a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldLabeledImageBinding(ConstraintLayout rootView, ImageView image,
            TextView label, TextView value) {
        this.rootView = rootView;
        this.image = image;
        this.label = label;
        this.value = value;
    }

    public static DetailsFieldLabeledImageBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // id tracks the lookup in progress. For example, with image present but label missing,
            // the break leaves id at R.id.label and the message names :id/label.
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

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

            // The cast requires a ConstraintLayout root; image, label and value are all non-null
            // here.
            return new DetailsFieldLabeledImageBinding((ConstraintLayout) rootView, image, label,
                    value);
        }
        // getResourceName turns the int id into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
