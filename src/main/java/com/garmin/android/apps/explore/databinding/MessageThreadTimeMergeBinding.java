/*
 * Binds a merge layout holding only a message time text. Its views are added straight into a
 * caller's parent, so that parent serves as the root and no root view of its own is created.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageThreadTimeMergeBinding implements ViewBinding {
    private final View rootView;

    public final TextView messageTime;

    private MessageThreadTimeMergeBinding(View rootView,
        TextView messageTime) {
        this.rootView = rootView;
        this.messageTime = messageTime;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MessageThreadTimeMergeBinding inflate(LayoutInflater inflater,
        ViewGroup parent) {
        // A merge layout has no root of its own and must be inflated into an existing parent, so a
        // null parent is rejected before inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.message_thread_time_merge, parent);
        // After inflating with attach, the merged children sit directly inside parent, so bind
        // searches parent's descendants for messageTime.
        return bind(parent);
    }

    public static MessageThreadTimeMergeBinding bind(View rootView) {
        int id = R.id.messageTime;
        TextView messageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageTime == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new MessageThreadTimeMergeBinding(rootView, messageTime);
    }
}
