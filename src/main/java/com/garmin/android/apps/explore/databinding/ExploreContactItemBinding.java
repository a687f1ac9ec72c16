/*
 * Binds the explore_contact_item layout to final fields: a ConstraintLayout root, one TextView and
 * three AppCompatImageView icons. The inflate methods build the tree unattached, optionally add it
 * to a parent, and then call bind. bind looks up contactName, emailIcon, inReachIcon and
 * mobileIcon in that order. A binding is returned only when all four are found, so every field of
 * an instance is non-null.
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

public final class ExploreContactItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final TextView contactName;
    /**
     * The three icon fields share a type, so the order of arguments in bind's constructor call
     * decides which icon lands in which field.
     */
    public final AppCompatImageView emailIcon;
    public final AppCompatImageView inReachIcon;
    public final AppCompatImageView mobileIcon;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ExploreContactItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup lets the inflater build the root's layout params from the parent, while
     * false keeps the return value the root itself, so bind can cast it.
     */
    public static ExploreContactItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.explore_contact_item, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private ExploreContactItemBinding(ConstraintLayout rootView, TextView contactName, AppCompatImageView emailIcon, AppCompatImageView inReachIcon, AppCompatImageView mobileIcon) {
        this.rootView = rootView;
        this.contactName = contactName;
        this.emailIcon = emailIcon;
        this.inReachIcon = inReachIcon;
        this.mobileIcon = mobileIcon;
    }

    public static ExploreContactItemBinding bind(View view) {
        // Holds the id being looked up, so a missing view can be named in the exception.
        int id = R.id.contactName;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.contactName);
        if (textView != null) {
            id = R.id.emailIcon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.emailIcon);
            if (appCompatImageView != null) {
                id = R.id.inReachIcon;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.inReachIcon);
                if (appCompatImageView2 != null) {
                    id = R.id.mobileIcon;
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.mobileIcon);
                    if (appCompatImageView3 != null) {
                        // Arguments go in the order name, email, inReach, mobile, matching the
                        // constructor parameters one for one; the root cast requires a
                        // ConstraintLayout.
                        return new ExploreContactItemBinding((ConstraintLayout) view, textView, appCompatImageView, appCompatImageView2, appCompatImageView3);
                    }
                }
            }
        }
        // Only the first missing id is reported; for example, with emailIcon absent, inReachIcon
        // and mobileIcon are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
