/*
 * Binds a collection list row: a ConstraintLayout root containing a checkbox, an
 * ExploreListIconButton and a restricted icon image. bind checks the checkbox, icon button and
 * restricted icon in that order and returns a holder only when all three exist. It also reuses the
 * root itself as selectButton. inflate loads the row layout and delegates to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.collection.ExploreListIconButton;

public final class CollectionItemBinding implements ViewBinding {
    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final ExploreListIconButton iconButton;

    @NonNull
    public final AppCompatImageView restrictedIcon;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Not a separate child: bind passes the root here, so selectButton and getRoot return the same
     * ConstraintLayout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout selectButton;

    private CollectionItemBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull CheckBox checkbox, @NonNull ExploreListIconButton iconButton,
            @NonNull AppCompatImageView restrictedIcon,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout selectButton) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.iconButton = iconButton;
        this.restrictedIcon = restrictedIcon;
        this.selectButton = selectButton;
    }

    @NonNull
    public static CollectionItemBinding bind(@NonNull View layoutView) {
        // Overwritten before each lookup so the error after the nested checks names the first id
        // not found, for example restrictedIcon when only it is missing.
        int viewID;
        viewID = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(layoutView, viewID);
        if (checkbox != null) {
            viewID = R.id.iconButton;
            // The cast requires the view under iconButton to be an ExploreListIconButton,
            // otherwise it throws ClassCastException.
            ExploreListIconButton iconButton = (ExploreListIconButton) ViewBindings.findChildViewById(layoutView, viewID);
            if (iconButton != null) {
                viewID = R.id.restrictedIcon;
                AppCompatImageView restrictedIcon = (AppCompatImageView) ViewBindings.findChildViewById(layoutView, viewID);
                if (restrictedIcon != null) {
                    // The root is cast twice, once as rootView and once as selectButton; both
                    // casts fail alike if it is not a ConstraintLayout.
                    return new CollectionItemBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                            checkbox, iconButton, restrictedIcon,
                            (androidx.constraintlayout.widget.ConstraintLayout) layoutView);
                }
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static CollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.collection_item;
        // Inflating detached keeps parent's layout parameters available; the view joins parent
        // only through the addView below, which needs a non-null parent when attachToParent is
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
