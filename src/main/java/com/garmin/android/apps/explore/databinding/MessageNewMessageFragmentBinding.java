/*
 * Binds the new-message screen layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up seven required child views by id and
 * passes them, with the root, to the private constructor. A caller can either inflate through this
 * class or call bind on a root that is already inflated. Any absent child stops binding with an
 * exception naming that view's id, so a returned instance has every field set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageNewMessageFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of
     * another type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final AppCompatImageButton addContact;

    public final RecyclerView addressChips;

    /**
     * Held as a plain View, so a view of any type carrying this id is accepted without a cast.
     */
    public final View addressInputDivider;

    public final RecyclerView addresses;

    public final ConstraintLayout nestedScrollContent;

    public final NestedScrollView nestedScrollView;

    public final Toolbar toolbar;

    private MessageNewMessageFragmentBinding(ConstraintLayout rootView,
        AppCompatImageButton addContact, RecyclerView addressChips,
        View addressInputDivider, RecyclerView addresses,
        ConstraintLayout nestedScrollContent, NestedScrollView nestedScrollView,
        Toolbar toolbar) {
        this.rootView = rootView;
        this.addContact = addContact;
        this.addressChips = addressChips;
        this.addressInputDivider = addressInputDivider;
        this.addresses = addresses;
        this.nestedScrollContent = nestedScrollContent;
        this.nestedScrollView = nestedScrollView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessageNewMessageFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached; the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static MessageNewMessageFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params suited to that container, while
        // false keeps it from attaching. Attaching is done separately below, so bind always
        // receives the layout's own root. If attachToParent is true and parent is null, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.message_new_message_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageNewMessageFragmentBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Lookups run in a fixed order and each sets id before searching, so after a break id
        // names the first absent view. For example, if addContact is present and addressChips is
        // absent, the block exits with id equal to R.id.addressChips and the later lookups never
        // run.
        missingId: {
            id = R.id.addContact;
            // findChildViewById searches only the root's descendants and returns null when the
            // root is not a ViewGroup. The cast throws ClassCastException if the view under this
            // id has another type; only a null result goes to the missing-view branch.
            AppCompatImageButton addContact = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (addContact == null) {
                break missingId;
            }

            id = R.id.addressChips;
            RecyclerView addressChips = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (addressChips == null) {
                break missingId;
            }

            id = R.id.addressInputDivider;
            View addressInputDivider = ViewBindings.findChildViewById(rootView, id);
            if (addressInputDivider == null) {
                break missingId;
            }

            id = R.id.addresses;
            RecyclerView addresses = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (addresses == null) {
                break missingId;
            }

            id = R.id.nestedScrollContent;
            ConstraintLayout nestedScrollContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollContent == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded, so no field of the returned binding
            // is null.
            return new MessageNewMessageFragmentBinding((ConstraintLayout) rootView, addContact,
                addressChips, addressInputDivider, addresses, nestedScrollContent, nestedScrollView,
                toolbar);
        }
        // getResourceName yields the full name, of the form package:id/entry, so the message
        // identifies the view instead of giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
