/*
 * Binds the message_entry_fragment layout, a ConstraintLayout root with a byte counter label, two
 * Barriers, location and quick-text image buttons, a message EditText, a send Button and a
 * CoordinatorLayout, to typed fields. The inflate overloads inflate the layout, optionally add it
 * to a parent, and call bind. bind checks the eight children one at a time in a fixed order. Only
 * if every lookup succeeds does it cast the root and build the object; otherwise it throws one
 * NullPointerException naming the ID that failed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MessageEntryFragmentBinding implements ViewBinding {
    public final TextView byteCounter;

    /**
     * A ConstraintLayout Barrier, a helper that lines up against the extreme edge of the views it
     * references; it is exposed so callers can read or change that set of views.
     */
    public final Barrier contentBarrier;

    public final AppCompatImageButton locationButton;

    public final EditText newMessageEditText;

    public final AppCompatImageButton quickTextButton;

    public final Button sendButton;

    public final Barrier sendButtonBarrier;

    /**
     * Held as a field so callers can use it as the host view for snackbars inside this layout.
     */
    public final CoordinatorLayout snackbarContainer;

    private final ConstraintLayout rootView;

    private MessageEntryFragmentBinding(ConstraintLayout rootView, TextView byteCounter, Barrier contentBarrier,
                                        AppCompatImageButton locationButton, EditText newMessageEditText,
                                        AppCompatImageButton quickTextButton, Button sendButton,
                                        Barrier sendButtonBarrier, CoordinatorLayout snackbarContainer) {
        this.rootView = rootView;
        this.byteCounter = byteCounter;
        this.contentBarrier = contentBarrier;
        this.locationButton = locationButton;
        this.newMessageEditText = newMessageEditText;
        this.quickTextButton = quickTextButton;
        this.sendButton = sendButton;
        this.sendButtonBarrier = sendButtonBarrier;
        this.snackbarContainer = snackbarContainer;
    }

    public static MessageEntryFragmentBinding bind(View rootView) {
        // Lookup order is byteCounter, contentBarrier, locationButton, newMessageEditText,
        // quickTextButton, sendButton, sendButtonBarrier, snackbarContainer. Each step reassigns
        // id before searching, so when a step fails, id still holds that step's ID. For example,
        // if the first five views are found but sendButton is missing, the message names
        // R.id.sendButton.
        int id = R.id.byteCounter;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.contentBarrier;
            // Barriers are looked up like ordinary views; a layout missing either barrier fails
            // here just as for a visible widget.
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier != null) {
                id = R.id.locationButton;
                AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(
                        rootView, id);
                if (appCompatImageButton != null) {
                    id = R.id.newMessageEditText;
                    EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (editText != null) {
                        id = R.id.quickTextButton;
                        AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                        if (appCompatImageButton2 != null) {
                            id = R.id.sendButton;
                            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (button != null) {
                                id = R.id.sendButtonBarrier;
                                Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                if (barrier2 != null) {
                                    id = R.id.snackbarContainer;
                                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (coordinatorLayout != null) {
                                        // Returns from the innermost branch; every other outcome
                                        // of the nested checks falls through to the throw below.
                                        // The ConstraintLayout cast throws ClassCastException for
                                        // a root of another type.
                                        return new MessageEntryFragmentBinding((ConstraintLayout) rootView,
                                                textView, barrier, appCompatImageButton, editText,
                                                appCompatImageButton2, button, barrier2, coordinatorLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Single failure path for all eight lookups, including the first, which throws
            // separately above; getResourceName turns the numeric ID into its full resource name
            // for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public static MessageEntryFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageEntryFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root, not the
        // parent. When attachToParent is true, parent must be non-null, because addView is called
        // on it.
        View view = inflater.inflate(R.layout.message_entry_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
