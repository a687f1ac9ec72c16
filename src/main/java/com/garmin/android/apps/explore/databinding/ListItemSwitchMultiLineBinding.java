/*
 * Binds list_item_switch_multi_line, a ConstraintLayout containing a switch and primary and
 * secondary TextViews. inflate builds the tree and calls bind, which resolves the three children
 * by ID and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSwitchMultiLineBinding implements ViewBinding {
    public final SwitchCompat itemSwitch;
    public final TextView primaryText;
    private final ConstraintLayout rootView;
    public final TextView secondaryText;

    public static ListItemSwitchMultiLineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListItemSwitchMultiLineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_switch_multi_line, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        // With attach true the parent must be non-null. The binding still wraps the inflated root,
        // not the parent.
        return bind(inflate);
    }

    private ListItemSwitchMultiLineBinding(ConstraintLayout constraintLayout, SwitchCompat switchCompat, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.itemSwitch = switchCompat;
        this.primaryText = textView;
        this.secondaryText = textView2;
    }

    /**
     * The lookup order is item_switch, primary_text, secondary_text. i10 starts at the switch ID
     * and is overwritten with the ID that failed: if the switch and primary text exist but
     * secondary_text does not, i10 becomes i12 and the message names secondary_text.
     */
    public static ListItemSwitchMultiLineBinding bind(View view) {
        int i10 = R.id.item_switch;
        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, i10);
        if (switchCompat != null) {
            int i11 = R.id.primary_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i11);
            if (textView != null) {
                int i12 = R.id.secondary_text;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i12);
                if (textView2 != null) {
                    // The root cast happens last, after all children are confirmed.
                    return new ListItemSwitchMultiLineBinding((ConstraintLayout) view, switchCompat, textView, textView2);
                }
                i10 = i12;
            } else {
                i10 = i11;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
