/*
 * Wraps one inflated permission list row so callers reach its views through typed fields instead
 * of repeated lookups. The inflate methods load the row layout and hand the resulting view to
 * bind. bind resolves the primary text, secondary text and warning icon, checks that each exists,
 * and builds the immutable holder. getRoot then returns the row's top container.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppPermissionListItemBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout button;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView warningIcon;

    private AppPermissionListItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout button,
            @NonNull TextView primaryText, @NonNull TextView secondaryText,
            @NonNull AppCompatImageView warningIcon) {
        this.rootView = rootView;
        this.button = button;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.warningIcon = warningIcon;
    }

    @NonNull
    public static AppPermissionListItemBinding bind(@NonNull View layoutView) {
        // Holds the id being looked up, and each step overwrites it before searching, so on
        // failure it names the first view that was absent. For example, if secondary_text is
        // missing, the message reports that id and warningIcon is never searched.
        int viewID;
        viewID = R.id.primary_text;
        TextView primaryText = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
        if (primaryText != null) {
            viewID = R.id.secondary_text;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
            if (secondaryText != null) {
                viewID = R.id.warningIcon;
                AppCompatImageView warningIcon = (AppCompatImageView) ViewBindings.findChildViewById(layoutView, viewID);
                if (warningIcon != null) {
                    // The root must be a ConstraintLayout or this cast throws ClassCastException.
                    return new AppPermissionListItemBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                            (androidx.constraintlayout.widget.ConstraintLayout) layoutView, primaryText,
                            secondaryText, warningIcon);
                }
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static AppPermissionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppPermissionListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.app_permission_list_item;
        // Inflates without attaching so the parent can still supply layout parameters; attaching
        // is done explicitly below, which requires a non-null parent whenever attachToParent is
        // true.
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
