/*
 * Wraps the details_field_labeled_value_multiline layout and exposes its label and value text
 * views. Both inflate overloads end in bind, which looks up each required child by id and either
 * builds the holder or throws naming the first missing view.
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

public final class DetailsFieldLabeledValueMultilineBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView label;
    public final TextView value;

    /**
     * Has no parent, so attachToParent is false and the inflated root comes back detached.
     */
    public static DetailsFieldLabeledValueMultilineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with attach set to false and then calling addView attaches the root once and only
     * on request. A null parent with attachToParent true fails at addView.
     */
    public static DetailsFieldLabeledValueMultilineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.details_field_labeled_value_multiline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldLabeledValueMultilineBinding(ConstraintLayout rootView, TextView label, TextView value) {
        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    public static DetailsFieldLabeledValueMultilineBinding bind(View rootView) {
        // id always holds the id being looked up, so the exception below names the view that
        // stopped the chain. For example, if label is found but value is not, the message names
        // value.
        int id = R.id.label;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
        if (label != null) {
            id = R.id.value;
            TextView value = (TextView) ViewBindings.findChildViewById(rootView, R.id.value);
            if (value != null) {
                // The cast throws ClassCastException if the inflated root is not a
                // ConstraintLayout.
                return new DetailsFieldLabeledValueMultilineBinding((ConstraintLayout) rootView, label, value);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
