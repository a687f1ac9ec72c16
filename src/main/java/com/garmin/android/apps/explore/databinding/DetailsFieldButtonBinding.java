/*
 * Binds the details_field_button layout, whose only view is a Button that serves as both the root
 * and the button field. bind does no child lookup: it rejects a null root and casts it.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class DetailsFieldButtonBinding implements ViewBinding {
    private final Button rootView;

    public final Button button;

    public static DetailsFieldButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public Button getRoot() {
        return rootView;
    }

    public static DetailsFieldButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // inflate returns the Button itself because attachToRoot is false; a parent only shapes
        // its layout params.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldButtonBinding(Button rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    public static DetailsFieldButtonBinding bind(View rootView) {
        // Needed because casting null to Button succeeds, so without this check a binding with
        // null fields would be returned. The message is just "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a Button.
        Button button = (Button) rootView;

        // The same object fills both fields, so getRoot() == button holds.
        return new DetailsFieldButtonBinding(button, button);
    }
}
