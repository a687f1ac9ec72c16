/*
 * Binds dog_loading_screen, a ConstraintLayout containing an included loading view, and wraps that
 * include in a DogLoadingViewBinding. bind finds the include root under loading_dog and throws a
 * NullPointerException naming it if absent. Otherwise it hands the view to
 * DogLoadingViewBinding.bind before building this object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DogLoadingScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding rather than a View; the include's own children are reached through it.
     */
    @NonNull
    public final DogLoadingViewBinding loadingDog;

    @NonNull
    public static DogLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DogLoadingScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dog_loading_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DogLoadingScreenBinding bind(@NonNull View rootView) {
        // The id is checked here first, so a missing include is reported by name before any nested
        // binding is attempted.
        int id = R.id.loading_dog;
        View loadingDog = ViewBindings.findChildViewById(rootView, R.id.loading_dog);
        if (loadingDog == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Any exception from the nested bind propagates unchanged to whoever called this bind.
        DogLoadingViewBinding binding_loadingDog = DogLoadingViewBinding.bind(loadingDog);
        return new DogLoadingScreenBinding((ConstraintLayout) rootView, binding_loadingDog);
    }

    private DogLoadingScreenBinding(@NonNull ConstraintLayout rootView, @NonNull DogLoadingViewBinding loadingDog) {
        this.rootView = rootView;
        this.loadingDog = loadingDog;
    }
}
