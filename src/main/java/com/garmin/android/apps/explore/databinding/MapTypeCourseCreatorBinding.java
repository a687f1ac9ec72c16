/*
 * Binds the map_type_course_creator layout, a ConstraintLayout row with a radio button, a name
 * label and an icon, to typed fields. The inflate overloads inflate it, optionally add it to a
 * parent, and call bind. bind casts the root first, then requires the three children in order,
 * throwing NullPointerException with the resource name of the first one missing. The root is also
 * exposed as the public button field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MapTypeCourseCreatorBinding implements ViewBinding {
    /**
     * Same object as rootView; bind passes the cast root for both arguments.
     */
    public final ConstraintLayout button;

    /**
     * Declared as a radio button despite its field name, so callers get AppCompatRadioButton
     * methods, not a CheckBox.
     */
    public final AppCompatRadioButton checkBox;

    public final AppCompatTextView layerName;

    public final AppCompatImageView magnetIcon;

    private final ConstraintLayout rootView;

    private MapTypeCourseCreatorBinding(ConstraintLayout rootView, ConstraintLayout button,
                                        AppCompatRadioButton checkBox, AppCompatTextView layerName,
                                        AppCompatImageView magnetIcon) {
        this.rootView = rootView;
        this.button = button;
        this.checkBox = checkBox;
        this.layerName = layerName;
        this.magnetIcon = magnetIcon;
    }

    public static MapTypeCourseCreatorBinding bind(View rootView) {
        // Unlike most bind methods here, this casts the root before any lookup. A
        // non-ConstraintLayout root throws ClassCastException even when every child is present.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // Order is checkBox, layerName, then magnetIcon; id is updated before each lookup so the
        // branch that throws names the view that was just missing.
        int id = R.id.checkBox;
        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(
                rootView, id);
        if (appCompatRadioButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.layerName;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                id = R.id.magnetIcon;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (appCompatImageView != null) {
                    return new MapTypeCourseCreatorBinding(constraintLayout, constraintLayout,
                            appCompatRadioButton, appCompatTextView, appCompatImageView);
                } else {
                    String missingId = rootView.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
            } else {
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
    }

    public static MapTypeCourseCreatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MapTypeCourseCreatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        View view = inflater.inflate(R.layout.map_type_course_creator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
