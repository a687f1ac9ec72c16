/*
 * Binds list_item_text_with_spinner, a ConstraintLayout holding an endpoint Spinner and its label
 * TextView. inflate creates the tree and defers to bind, which finds both children by ID and
 * builds the binding only when both are present.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTextWithSpinnerBinding implements ViewBinding {
    public final Spinner endpointDropdown;
    public final TextView endpointLabel;
    private final ConstraintLayout rootView;

    public static ListItemTextWithSpinnerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListItemTextWithSpinnerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_text_with_spinner, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    /**
     * Private so instances come only from bind, which checks every child field for null first.
     */
    private ListItemTextWithSpinnerBinding(ConstraintLayout constraintLayout, Spinner spinner, TextView textView) {
        this.rootView = constraintLayout;
        this.endpointDropdown = spinner;
        this.endpointLabel = textView;
    }

    /**
     * The spinner is looked up before the label. If the spinner is missing, i10 keeps the
     * endpointDropdown ID; if only the label is missing, i10 takes i11. Either way the
     * NullPointerException message names whichever lookup failed first.
     */
    public static ListItemTextWithSpinnerBinding bind(View view) {
        int i10 = R.id.endpointDropdown;
        Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, i10);
        if (spinner != null) {
            int i11 = R.id.endpointLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i11);
            if (textView != null) {
                // The root is cast last, so a root that is not a ConstraintLayout passes the
                // lookups and fails here.
                return new ListItemTextWithSpinnerBinding((ConstraintLayout) view, spinner, textView);
            }
            i10 = i11;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
