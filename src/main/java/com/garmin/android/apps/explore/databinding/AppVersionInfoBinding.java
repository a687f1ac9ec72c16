/*
 * Binds the app-version layout, whose single required child is a text view for the application
 * version under a ConstraintLayout root. inflate loads the layout and delegates to bind, which
 * throws a NullPointerException naming the id if that text view is absent.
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

public final class AppVersionInfoBinding implements ViewBinding {
    @NonNull
    public final TextView applicationVersion;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    private AppVersionInfoBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull TextView applicationVersion) {
        this.rootView = rootView;
        this.applicationVersion = applicationVersion;
    }

    @NonNull
    public static AppVersionInfoBinding bind(@NonNull View layoutView) {
        // Only one lookup is made, so the error message can only ever name applicationVersion.
        int viewID = R.id.applicationVersion;
        TextView applicationVersion = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
        if (applicationVersion != null) {
            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new AppVersionInfoBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                    applicationVersion);
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static AppVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the view is inflated without parent-supplied layout
        // parameters and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.app_version_info;
        // attachToParent is handled by the explicit addView below rather than by the inflater, so
        // parent must be non-null when it is true.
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
