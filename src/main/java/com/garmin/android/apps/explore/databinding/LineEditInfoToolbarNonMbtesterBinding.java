/*
 * Binds the line_edit_info_toolbar_non_mbtester layout, a ConstraintLayout with a distance
 * TextView and four image buttons: help, redo, snap mode and undo. Callers either inflate through
 * the two inflate overloads, which end in bind, or call bind on a root they already have. bind
 * fetches the five required views in turn and throws a NullPointerException for the first one it
 * cannot find. It mirrors LineEditInfoToolbarBinding, with snapModeButton in place of
 * routingModeButton.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The only way to get an instance is bind, because the constructor is private.
 */
public final class LineEditInfoToolbarNonMbtesterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final AppCompatImageButton helpButton;

    @NonNull
    public final AppCompatImageButton redoButton;

    /**
     * Present in this layout instead of routingModeButton; the lookup in bind fails with
     * snapModeButton's id if a layout change drops it.
     */
    @NonNull
    public final AppCompatImageButton snapModeButton;

    @NonNull
    public final AppCompatImageButton undoButton;

    private LineEditInfoToolbarNonMbtesterBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull TextView distanceText,
                                                  @NonNull AppCompatImageButton helpButton,
                                                  @NonNull AppCompatImageButton redoButton,
                                                  @NonNull AppCompatImageButton snapModeButton,
                                                  @NonNull AppCompatImageButton undoButton) {
        this.rootView = rootView;
        this.distanceText = distanceText;
        this.helpButton = helpButton;
        this.redoButton = redoButton;
        this.snapModeButton = snapModeButton;
        this.undoButton = undoButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineEditInfoToolbarNonMbtesterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no layout params from a container and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineEditInfoToolbarNonMbtesterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false as the inflater's attach flag; with true the inflater would return
        // the parent, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.line_edit_info_toolbar_non_mbtester, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineEditInfoToolbarNonMbtesterBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, for the error message
        int id;
        {
            // Each lookup runs only after the previous view was found, in alphabetical order of
            // field names. Example: with redoButton missing, snapModeButton and undoButton are
            // never looked up.
            id = R.id.distanceText;
            TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (distanceText != null) {
                id = R.id.helpButton;
                AppCompatImageButton helpButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                if (helpButton != null) {
                    id = R.id.redoButton;
                    AppCompatImageButton redoButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (redoButton != null) {
                        // A view with id snapModeButton that is not an AppCompatImageButton throws
                        // ClassCastException here rather than being reported as missing.
                        id = R.id.snapModeButton;
                        AppCompatImageButton snapModeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                        if (snapModeButton != null) {
                            id = R.id.undoButton;
                            AppCompatImageButton undoButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (undoButton != null) {
                                // Argument order must match the constructor's parameters; swapping
                                // two buttons still compiles because they share a type.
                                return new LineEditInfoToolbarNonMbtesterBinding((ConstraintLayout) rootView, distanceText, helpButton, redoButton, snapModeButton, undoButton);
                            }
                        }
                    }
                }
            }
        }
        // The message names the view whose lookup failed, for example redoButton when only
        // redoButton is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
