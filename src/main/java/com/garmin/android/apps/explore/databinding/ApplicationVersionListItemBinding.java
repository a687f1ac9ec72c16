/*
 * Binds a version list row whose LinearLayout root holds one required text view for the version
 * value. Callers either inflate the row layout or bind an existing view; both paths end in bind,
 * which verifies the text view and stores it with the root.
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
import androidx.viewbinding.ViewBindings;

public final class ApplicationVersionListItemBinding implements ViewBinding {
    @NonNull
    public final TextView versionValue;

    /**
     * Typed as LinearLayout, so getRoot exposes the concrete container type and bind rejects any
     * other root with ClassCastException.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    private ApplicationVersionListItemBinding(@NonNull android.widget.LinearLayout rootView,
            @NonNull TextView versionValue) {
        this.rootView = rootView;
        this.versionValue = versionValue;
    }

    @NonNull
    public static ApplicationVersionListItemBinding bind(@NonNull View layoutView) {
        int viewID = R.id.version_value;
        // Searches beneath layoutView; a null result means the layout lacks version_value and
        // leads to the exception below.
        TextView versionValue = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
        if (versionValue != null) {
            return new ApplicationVersionListItemBinding((android.widget.LinearLayout) layoutView,
                    versionValue);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message is
        // readable.
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static ApplicationVersionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ApplicationVersionListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.application_version_list_item;
        View layoutView = inflater.inflate(layout, parent, false);
        // Attaching happens after inflation and before binding, so when requested the returned
        // binding's root is already in parent.
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
}
