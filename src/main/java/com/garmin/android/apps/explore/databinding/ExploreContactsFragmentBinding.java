/*
 * Binds the contacts screen layout to its contact list, search field, toolbar and the button held
 * in openSystemContacts. inflate builds R.layout.explore_contacts_fragment and hands the root to
 * bind. bind finds the four children in turn and builds the binding only when all four exist.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Fields are final and assigned only by the private constructor. bind calls it only after every
 * lookup returned non-null, so none of them is null.
 */
public final class ExploreContactsFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView contacts;

    @NonNull
    public final Button openSystemContacts;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public static ExploreContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExploreContactsFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params. The root is attached in the next step, and only
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.explore_contacts_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExploreContactsFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView contacts,
            @NonNull Button openSystemContacts,
            @NonNull SearchView searchView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contacts = contacts;
        this.openSystemContacts = openSystemContacts;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ExploreContactsFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.contacts;
            // contacts is checked first. If it and later views are all missing, only contacts is
            // named in the error.
            RecyclerView contacts = ViewBindings.findChildViewById(rootView, id);
            if (contacts == null) {
                break missingId;
            }

            // The lookup id is open_system_contacts, although the field is openSystemContacts, so
            // search the layout for the id form.
            id = R.id.open_system_contacts;
            Button openSystemContacts = ViewBindings.findChildViewById(rootView, id);
            if (openSystemContacts == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // A ClassCastException here means the children were all found but the root is not a
            // ConstraintLayout.
            return new ExploreContactsFragmentBinding((ConstraintLayout) rootView, contacts,
                    openSystemContacts, searchView, toolbar);
        }
        // getResourceName turns the int id into its full resource name for the message. The thrown
        // type is NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
