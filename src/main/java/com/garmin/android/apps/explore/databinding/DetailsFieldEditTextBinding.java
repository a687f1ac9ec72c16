/*
 * Binds the details_field_edit_text layout: a FrameLayout root with one required TextView. bind
 * looks up the TextView by id and throws a NullPointerException naming R.id.text if it is absent.
 * Otherwise it returns a binding in which textLayout is the root itself.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsFieldEditTextBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView text;

    /**
     * Same object as rootView, set from the root in bind rather than found by id.
     */
    public final FrameLayout textLayout;

    public static DetailsFieldEditTextBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DetailsFieldEditTextBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false so that bind receives the FrameLayout, not the parent.
        android.view.View root = layoutInflater.inflate(R.layout.details_field_edit_text, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DetailsFieldEditTextBinding(FrameLayout rootView, TextView text,
            FrameLayout textLayout) {
        this.rootView = rootView;
        this.text = text;
        this.textLayout = textLayout;
    }

    public static DetailsFieldEditTextBinding bind(View rootView) {
        // There is only one required view, so a single null check stands in for the labeled-break
        // pattern used where several are required.
        int id = R.id.text;
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            // The message ends with the resource name of R.id.text, for example ...:id/text.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root and textLayout arguments come from the same cast. A root that is not a
        // FrameLayout throws ClassCastException.
        return new DetailsFieldEditTextBinding((FrameLayout) rootView, text, (FrameLayout) rootView);
    }
}
