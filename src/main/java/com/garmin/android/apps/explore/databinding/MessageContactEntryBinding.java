/*
 * Binds the message_contact_entry layout, whose root is itself an EditText, so the root is also
 * exposed as the public searchEditText field. The inflate overloads end in bind, which checks only
 * that the view is non-null and of the right type.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MessageContactEntryBinding implements ViewBinding {
    public final EditText searchEditText;

    private final EditText rootView;

    private MessageContactEntryBinding(EditText rootView, EditText searchEditText) {
        this.rootView = rootView;
        this.searchEditText = searchEditText;
    }

    public static MessageContactEntryBinding bind(View rootView) {
        // This explicit check exists because no child lookup follows; without it a null view would
        // be cast and stored, and fail later rather than here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            EditText editText = (EditText) rootView;
            // The same EditText fills both fields, so getRoot and searchEditText return one
            // object.
            return new MessageContactEntryBinding(editText, editText);
        }
    }

    public static MessageContactEntryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageContactEntryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        View view = inflater.inflate(R.layout.message_contact_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public EditText getRoot() {
        return this.rootView;
    }
}
