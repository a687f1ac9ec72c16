/*
 * Wraps a layout whose root is itself a single TextView, so the binding holds that one view twice:
 * as the root and as text1. bind makes no child lookups and has no missing-view path. inflate
 * builds R.layout.explore_spinner_item and delegates to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ExploreSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    @NonNull
    public static ExploreSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreSpinnerItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. Attaching happens below when requested.
        View root = inflater.inflate(R.layout.explore_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @NonNull
    public static ExploreSpinnerItemBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException with the message "rootView" before the casts below, even
        // though the parameter is marked @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here. Otherwise text1 and
        // rootView end up as the same object.
        TextView text1 = (TextView) rootView;
        return new ExploreSpinnerItemBinding((TextView) rootView, text1);
    }
}
