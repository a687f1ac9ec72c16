/*
 * Binds the list_item_icon_text_two_line layout: a LinearLayout root holding an icon, a
 * ConstraintLayout text container and two TextViews. inflate creates the tree and defers to bind,
 * which looks up the four children by ID in a fixed order and builds the binding only when all are
 * present. The ID variable tracks the last lookup, so a missing child produces a
 * NullPointerException naming that resource.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemIconTextTwoLineBinding implements ViewBinding {
    public final AppCompatImageView mapSettingIcon;
    public final TextView primaryText;
    public final TextView secondaryText;
    private final LinearLayout rootView;
    /**
     * Found under text_layout, the last child bind checks.
     */
    public final ConstraintLayout textLayout;

    public static ListItemIconTextTwoLineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListItemIconTextTwoLineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_icon_text_two_line, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private ListItemIconTextTwoLineBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, TextView textView, TextView textView2, ConstraintLayout constraintLayout) {
        this.rootView = linearLayout;
        this.mapSettingIcon = appCompatImageView;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.textLayout = constraintLayout;
    }

    /**
     * Lookups run icon, primary_text, secondary_text, text_layout, and each failure stops the
     * chain. For example, if the icon and primary text are found but secondary_text is absent, i10
     * becomes the secondary_text ID and the message names it, leaving text_layout unchecked.
     */
    public static ListItemIconTextTwoLineBinding bind(View view) {
        int i10 = R.id.mapSettingIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i10);
        if (appCompatImageView != null) {
            int i11 = R.id.primary_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i11);
            if (textView != null) {
                int i12 = R.id.secondary_text;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i12);
                if (textView2 != null) {
                    int i13 = R.id.text_layout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i13);
                    if (constraintLayout != null) {
                        // The root is cast only after every child is found, so a wrong root type
                        // surfaces here rather than as a missing-ID error.
                        return new ListItemIconTextTwoLineBinding((LinearLayout) view, appCompatImageView, textView, textView2, constraintLayout);
                    }
                    i10 = i13;
                } else {
                    i10 = i12;
                }
            } else {
                i10 = i11;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
