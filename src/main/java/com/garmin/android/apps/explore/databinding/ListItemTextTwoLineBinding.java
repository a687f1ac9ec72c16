/*
 * Binds list_item_text_two_line, a ConstraintLayout with primary and secondary TextViews. inflate
 * creates the tree and calls bind, which finds both children by ID and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTextTwoLineBinding implements ViewBinding {
    public final TextView primaryText;
    private final ConstraintLayout rootView;
    public final TextView secondaryText;

    public static ListItemTextTwoLineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListItemTextTwoLineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_text_two_line, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        // bind is called after addView, so children are resolved from the inflated root whether or
        // not it was attached.
        return bind(inflate);
    }

    private ListItemTextTwoLineBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.primaryText = textView;
        this.secondaryText = textView2;
    }

    /**
     * primary_text is checked first, and if it is absent i10 still holds its ID. If it exists but
     * secondary_text does not, i10 is set to i11 so the error names secondary_text.
     */
    public static ListItemTextTwoLineBinding bind(View view) {
        int i10 = R.id.primary_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
        if (textView != null) {
            int i11 = R.id.secondary_text;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i11);
            if (textView2 != null) {
                // The root is cast to ConstraintLayout only on success.
                return new ListItemTextTwoLineBinding((ConstraintLayout) view, textView, textView2);
            }
            i10 = i11;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
