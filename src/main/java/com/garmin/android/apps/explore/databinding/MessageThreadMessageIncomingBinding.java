/*
 * Binds the incoming message bubble layout to typed fields: a disconnected-device icon, a location
 * image, the text, a width-bounding flexbox and a progress bar. inflate builds the view tree from
 * the layout resource. bind looks up all five children by id in a fixed order and throws for the
 * first one that is absent. Otherwise the private constructor stores them with the LinearLayout
 * root. The object keeps no other state; it only holds these references for the code that uses
 * them.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageThreadMessageIncomingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView deviceDisconnected;

    public final AppCompatImageView locationInfoImage;

    public final TextView messageContent;

    public final FlexboxLayout messageWidthBoundary;

    public final ProgressBar progressStatus;

    private MessageThreadMessageIncomingBinding(LinearLayout rootView,
        AppCompatImageView deviceDisconnected,
        AppCompatImageView locationInfoImage, TextView messageContent,
        FlexboxLayout messageWidthBoundary, ProgressBar progressStatus) {
        this.rootView = rootView;
        this.deviceDisconnected = deviceDisconnected;
        this.locationInfoImage = locationInfoImage;
        this.messageContent = messageContent;
        this.messageWidthBoundary = messageWidthBoundary;
        this.progressStatus = progressStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageThreadMessageIncomingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, the root stays detached but gets layout params generated from
     * parent if one is given. With attachToParent true and a null parent, addView throws
     * NullPointerException.
     */
    public static MessageThreadMessageIncomingBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_thread_message_incoming, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageThreadMessageIncomingBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // For example, if deviceDisconnected and locationInfoImage are found but messageContent is
        // not, the block exits with id equal to R.id.messageContent, and the last two lookups
        // never run.
        missingId: {
            id = R.id.deviceDisconnected;
            AppCompatImageView deviceDisconnected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (deviceDisconnected == null) {
                break missingId;
            }

            id = R.id.locationInfoImage;
            AppCompatImageView locationInfoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (locationInfoImage == null) {
                break missingId;
            }

            id = R.id.messageContent;
            TextView messageContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageContent == null) {
                break missingId;
            }

            id = R.id.messageWidthBoundary;
            // The cast throws ClassCastException when the view under this id is not a
            // FlexboxLayout; only a null result leads to the missing-view branch.
            FlexboxLayout messageWidthBoundary = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageWidthBoundary == null) {
                break missingId;
            }

            id = R.id.progressStatus;
            ProgressBar progressStatus = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressStatus == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed, so every field of the returned binding
            // is non-null.
            return new MessageThreadMessageIncomingBinding((LinearLayout) rootView,
                deviceDisconnected, locationInfoImage, messageContent, messageWidthBoundary,
                progressStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
