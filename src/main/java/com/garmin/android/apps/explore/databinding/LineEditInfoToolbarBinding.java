/*
 * Binds the line_edit_info_toolbar layout: a ConstraintLayout holding a distance TextView and four
 * image buttons. The inflate overloads inflate the layout detached, optionally append it to a
 * parent, then call bind; bind also accepts a root inflated elsewhere. bind requires all five
 * views and reports only the first missing one. The class matches
 * LineEditInfoToolbarNonMbtesterBinding except that it holds routingModeButton where that class
 * holds snapModeButton.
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
 * Built only by bind; all fields are final and non-null.
 */
public final class LineEditInfoToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final AppCompatImageButton helpButton;

    @NonNull
    public final AppCompatImageButton redoButton;

    /**
     * The field that sets this layout apart from line_edit_info_toolbar_non_mbtester, which has
     * snapModeButton in its place, so the two binding types share no field for this button.
     */
    @NonNull
    public final AppCompatImageButton routingModeButton;

    @NonNull
    public final AppCompatImageButton undoButton;

    private LineEditInfoToolbarBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView distanceText,
                                       @NonNull AppCompatImageButton helpButton,
                                       @NonNull AppCompatImageButton redoButton,
                                       @NonNull AppCompatImageButton routingModeButton,
                                       @NonNull AppCompatImageButton undoButton) {
        this.rootView = rootView;
        this.distanceText = distanceText;
        this.helpButton = helpButton;
        this.redoButton = redoButton;
        this.routingModeButton = routingModeButton;
        this.undoButton = undoButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineEditInfoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineEditInfoToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is false so the inflated ConstraintLayout, not
        // the parent, is what bind receives.
        View root = inflater.inflate(R.layout.line_edit_info_toolbar, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineEditInfoToolbarBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, for the error message
        int id;
        {
            // Lookups run in field-name order, so the first absent name is reported. Example: with
            // helpButton and undoButton both absent, the message names helpButton.
            id = R.id.distanceText;
            TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (distanceText != null) {
                id = R.id.helpButton;
                AppCompatImageButton helpButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                if (helpButton != null) {
                    id = R.id.redoButton;
                    AppCompatImageButton redoButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (redoButton != null) {
                        id = R.id.routingModeButton;
                        AppCompatImageButton routingModeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                        if (routingModeButton != null) {
                            id = R.id.undoButton;
                            AppCompatImageButton undoButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (undoButton != null) {
                                // The root must be a ConstraintLayout or this cast throws
                                // ClassCastException. The four AppCompatImageButton arguments
                                // share a type, so a reordering compiles but puts buttons in the
                                // wrong fields.
                                return new LineEditInfoToolbarBinding((ConstraintLayout) rootView, distanceText, helpButton, redoButton, routingModeButton, undoButton);
                            }
                        }
                    }
                }
            }
        }
        // id holds the last id tried. For example, when distanceText is found and helpButton is
        // not, id is R.id.helpButton and the message names helpButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
