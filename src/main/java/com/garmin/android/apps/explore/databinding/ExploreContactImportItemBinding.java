/*
 * Binds each explore_contact_import_item view, a ConstraintLayout holding an AppCompatImageView
 * and two TextViews, to typed final fields. Inflation and direct binding both end in bind, which
 * looks up check, label and value in that order. It returns a binding only if all three exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreContactImportItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final AppCompatImageView check;
    public final TextView label;
    public final TextView value;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ExploreContactImportItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ExploreContactImportItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false keeps the returned view equal to the item root, which bind
        // then casts to ConstraintLayout.
        View inflate = layoutInflater.inflate(R.layout.explore_contact_import_item, viewGroup, false);
        // A null viewGroup combined with attachToParent true fails at addView.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ExploreContactImportItemBinding(ConstraintLayout rootView, AppCompatImageView check, TextView label, TextView value) {
        this.rootView = rootView;
        this.check = check;
        this.label = label;
        this.value = value;
    }

    /**
     * The ids check, label and value are generic. findChildViewById searches only beneath the view
     * passed in, so when this root is bound, these ids cannot match views that live elsewhere in a
     * larger tree.
     */
    public static ExploreContactImportItemBinding bind(View view) {
        // Holds the id being looked up, so a missing view can be named in the exception.
        int id = R.id.check;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.check);
        if (appCompatImageView != null) {
            id = R.id.label;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.label);
            if (textView != null) {
                id = R.id.value;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.value);
                if (textView2 != null) {
                    // The root cast throws ClassCastException unless the item root is a
                    // ConstraintLayout.
                    return new ExploreContactImportItemBinding((ConstraintLayout) view, appCompatImageView, textView, textView2);
                }
            }
        }
        // If check and label exist but value does not, id is value and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
