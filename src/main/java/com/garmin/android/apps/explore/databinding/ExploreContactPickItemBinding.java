/*
 * Binds a contact row layout to typed references for its name text and four image buttons. Both
 * inflate overloads inflate R.layout.explore_contact_pick_item and pass the root to bind. bind
 * looks up each child by id in a fixed order. It either returns a complete binding or throws,
 * naming the first id it could not find. A caller that already holds an inflated row can call bind
 * directly.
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
 * Only bind can create an instance, because the constructor is private. Every field is final and
 * set once, so a binding keeps the same views for its whole life.
 */
public final class ExploreContactPickItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton contactDetailsButton;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final AppCompatImageButton emailButton;

    @NonNull
    public final AppCompatImageButton inReachButton;

    @NonNull
    public final AppCompatImageButton mobileButton;

    @NonNull
    public static ExploreContactPickItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root gets no layout params from one and comes back detached.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreContactPickItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent supply the root's layout
        // params without adding the root. Adding happens below only on request, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.explore_contact_pick_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreContactPickItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton contactDetailsButton,
            @NonNull TextView contactName,
            @NonNull AppCompatImageButton emailButton,
            @NonNull AppCompatImageButton inReachButton,
            @NonNull AppCompatImageButton mobileButton) {
        this.rootView = rootView;
        this.contactDetailsButton = contactDetailsButton;
        this.contactName = contactName;
        this.emailButton = emailButton;
        this.inReachButton = inReachButton;
        this.mobileButton = mobileButton;
    }

    @NonNull
    public static ExploreContactPickItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.contactDetailsButton;
            // findChildViewById returns null when no view with this id is found under the root,
            // which sends control out of the block.
            AppCompatImageButton contactDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (contactDetailsButton == null) {
                break missingId;
            }

            id = R.id.contactName;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.emailButton;
            AppCompatImageButton emailButton = ViewBindings.findChildViewById(rootView, id);
            if (emailButton == null) {
                break missingId;
            }

            id = R.id.inReachButton;
            AppCompatImageButton inReachButton = ViewBindings.findChildViewById(rootView, id);
            if (inReachButton == null) {
                break missingId;
            }

            id = R.id.mobileButton;
            AppCompatImageButton mobileButton = ViewBindings.findChildViewById(rootView, id);
            if (mobileButton == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed. So a root that is not a
            // ConstraintLayout fails with ClassCastException, not with the missing-view error.
            return new ExploreContactPickItemBinding((ConstraintLayout) rootView, contactDetailsButton,
                    contactName, emailButton, inReachButton, mobileButton);
        }
        // Reached only by a break, since the block's one normal exit is the return, and id still
        // holds the lookup that failed. Example: contactDetailsButton is found but contactName is
        // absent, which leaves id = R.id.contactName. The message then ends with the full resource
        // name for id/contactName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
