/*
 * Binds the line_edit_mode_toolbar layout, a ConstraintLayout with four pairs of an image button
 * and a text label: create, delete, details and edit. Both inflate overloads inflate the layout
 * detached, optionally append it to a parent, then hand the root to bind. bind looks up all eight
 * views one after another, each only after the previous one was found, and builds the holder only
 * when every lookup succeeds. Otherwise it throws a NullPointerException naming the first missing
 * id.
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
 * Constructed only inside bind, so every instance holds eight non-null views.
 */
public final class LineEditModeToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Pairs with createText; every button in this class has a matching TextView field named after
     * the same word.
     */
    @NonNull
    public final AppCompatImageButton createButton;

    @NonNull
    public final TextView createText;

    @NonNull
    public final AppCompatImageButton deleteButton;

    @NonNull
    public final TextView deleteText;

    @NonNull
    public final AppCompatImageButton detailsButton;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final AppCompatImageButton editButton;

    @NonNull
    public final TextView editText;

    /**
     * Parameters alternate between AppCompatImageButton and TextView, in the same order as the
     * fields.
     */
    private LineEditModeToolbarBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull AppCompatImageButton createButton,
                                       @NonNull TextView createText,
                                       @NonNull AppCompatImageButton deleteButton,
                                       @NonNull TextView deleteText,
                                       @NonNull AppCompatImageButton detailsButton,
                                       @NonNull TextView detailsText,
                                       @NonNull AppCompatImageButton editButton,
                                       @NonNull TextView editText) {
        // The root is stored separately from the eight child views; getRoot returns it.
        this.rootView = rootView;
        this.createButton = createButton;
        this.createText = createText;
        this.deleteButton = deleteButton;
        this.deleteText = deleteText;
        this.detailsButton = detailsButton;
        this.detailsText = detailsText;
        this.editButton = editButton;
        this.editText = editText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineEditModeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attachment; the caller must add getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineEditModeToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag stays false so the inflated root, not the parent, reaches
        // bind.
        View root = inflater.inflate(R.layout.line_edit_mode_toolbar, parent, false);
        if (attachToParent) {
            // Requires a non-null parent here; a null parent with attachToParent true throws a
            // NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineEditModeToolbarBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, for the error message
        int id;
        {
            // The order is alphabetical by field name, which puts each button just before its
            // label. Example: if deleteButton and editText are both missing, only deleteButton is
            // named.
            id = R.id.createButton;
            // A view with this id but another class throws ClassCastException instead of being
            // reported as missing.
            AppCompatImageButton createButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (createButton != null) {
                id = R.id.createText;
                TextView createText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (createText != null) {
                    id = R.id.deleteButton;
                    AppCompatImageButton deleteButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (deleteButton != null) {
                        id = R.id.deleteText;
                        TextView deleteText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (deleteText != null) {
                            id = R.id.detailsButton;
                            AppCompatImageButton detailsButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (detailsButton != null) {
                                id = R.id.detailsText;
                                TextView detailsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (detailsText != null) {
                                    id = R.id.editButton;
                                    AppCompatImageButton editButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                    if (editButton != null) {
                                        id = R.id.editText;
                                        TextView editText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (editText != null) {
                                            // Because the types alternate, swapping a button with
                                            // its label does not compile, but swapping two buttons
                                            // or two labels does. The root cast throws
                                            // ClassCastException if the root is not a
                                            // ConstraintLayout.
                                            return new LineEditModeToolbarBinding((ConstraintLayout) rootView, createButton, createText, deleteButton, deleteText, detailsButton, detailsText, editButton, editText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first id whose lookup returned null; for example, with createButton and
        // createText found but deleteButton absent, it is R.id.deleteButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
