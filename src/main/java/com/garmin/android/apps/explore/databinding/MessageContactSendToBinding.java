/*
 * Binds the message_contact_send_to layout, whose root is a single TextView, and exposes it only
 * through getRoot. The inflate overloads inflate it, optionally add it to a parent, and pass it to
 * bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MessageContactSendToBinding implements ViewBinding {
    private final TextView rootView;

    private MessageContactSendToBinding(TextView rootView) {
        this.rootView = rootView;
    }

    public static MessageContactSendToBinding bind(View rootView) {
        // No children are looked up, so this check is the only guard against a null view; it
        // throws NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // Throws ClassCastException if the view is not a TextView.
            return new MessageContactSendToBinding((TextView) rootView);
        }
    }

    public static MessageContactSendToBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageContactSendToBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View view = inflater.inflate(R.layout.message_contact_send_to, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }
}
