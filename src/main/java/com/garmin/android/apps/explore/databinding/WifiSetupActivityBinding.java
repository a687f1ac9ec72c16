/*
 * Binds the wifi_setup_activity layout, whose only required child is a FrameLayout with id
 * container. bind checks for that child and throws a NullPointerException naming it when it is
 * absent. inflate creates the view and delegates to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiSetupActivityBinding implements ViewBinding {
    /**
     * The only child exposed; the binding itself adds nothing to it.
     */
    public final FrameLayout container;
    private final ConstraintLayout rootView;

    public static WifiSetupActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static WifiSetupActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.wifi_setup_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private WifiSetupActivityBinding(ConstraintLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    public static WifiSetupActivityBinding bind(View rootView) {
        // With a single lookup there is no id variable; R.id.container is used directly for both
        // the lookup and the error message.
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(R.id.container);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            throw nullPointerException;
        }
        // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return new WifiSetupActivityBinding((ConstraintLayout) rootView, container);
    }
}
