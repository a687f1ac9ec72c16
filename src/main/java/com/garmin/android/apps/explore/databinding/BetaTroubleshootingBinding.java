/*
 * Binds the troubleshooting screen layout: a LinearLayout root with a RecyclerView list and a
 * Toolbar. bind resolves the list and then the toolbar, building the holder only when both exist.
 * The inflate methods load the layout and route it through bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BetaTroubleshootingBinding implements ViewBinding {
    @NonNull
    public final RecyclerView list;

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private BetaTroubleshootingBinding(@NonNull android.widget.LinearLayout rootView,
            @NonNull RecyclerView list, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.list = list;
        this.toolbar = toolbar;
    }

    @NonNull
    public static BetaTroubleshootingBinding bind(@NonNull View layoutView) {
        // Looks up the list first; if it is absent, the toolbar is never searched and the message
        // names list.
        int viewID = R.id.list;
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(layoutView, viewID);
        if (list != null) {
            // Overwrites viewID before the second lookup so that a missing toolbar is what the
            // error reports.
            viewID = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(layoutView, viewID);
            if (toolbar != null) {
                // Casting the root to LinearLayout fails with ClassCastException for any other
                // root type.
                return new BetaTroubleshootingBinding((android.widget.LinearLayout) layoutView, list,
                        toolbar);
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static BetaTroubleshootingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BetaTroubleshootingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.beta_troubleshooting;
        // The parent is passed only for layout parameters; attachToParent true with a null parent
        // fails at addView.
        View layoutView = inflater.inflate(layout, parent, false);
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
