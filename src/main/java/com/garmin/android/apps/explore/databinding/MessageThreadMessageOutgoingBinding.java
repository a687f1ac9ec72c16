/*
 * Binds the outgoing message bubble layout. It holds the same five views as the incoming bubble,
 * plus an included delivery warning. The warning is bound through
 * MessageThreadDeliveryWarningBinding.bind and stored as that nested binding. inflate builds the
 * view tree and calls bind. bind looks up six ids in a fixed order and stops at the first absent
 * one to report its resource name. Otherwise it passes everything, with the LinearLayout root, to
 * the private constructor.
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

public final class MessageThreadMessageOutgoingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView deviceDisconnected;

    public final AppCompatImageView locationInfoImage;

    public final TextView messageContent;

    /**
     * A nested binding whose root is the warning Button found under this id; its root and its
     * messageDeliveryWarning field both refer to that Button.
     */
    public final MessageThreadDeliveryWarningBinding messageDeliveryWarning;

    public final FlexboxLayout messageWidthBoundary;

    public final ProgressBar progressStatus;

    private MessageThreadMessageOutgoingBinding(LinearLayout rootView,
        AppCompatImageView deviceDisconnected,
        AppCompatImageView locationInfoImage, TextView messageContent,
        MessageThreadDeliveryWarningBinding messageDeliveryWarning,
        FlexboxLayout messageWidthBoundary, ProgressBar progressStatus) {
        this.rootView = rootView;
        this.deviceDisconnected = deviceDisconnected;
        this.locationInfoImage = locationInfoImage;
        this.messageContent = messageContent;
        this.messageDeliveryWarning = messageDeliveryWarning;
        this.messageWidthBoundary = messageWidthBoundary;
        this.progressStatus = progressStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageThreadMessageOutgoingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so that bind always receives this layout's root, then
     * attaches it only if asked. A null parent with attachToParent true fails at addView.
     */
    public static MessageThreadMessageOutgoingBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_thread_message_outgoing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageThreadMessageOutgoingBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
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

            id = R.id.messageDeliveryWarning;
            // Looked up as a plain View and checked for null here, so an absent include is
            // reported with this id instead of reaching the nested bind.
            View messageDeliveryWarning = ViewBindings.findChildViewById(rootView, id);
            if (messageDeliveryWarning == null) {
                break missingId;
            }
            // The nested bind casts the view to Button, so a view of another type under this id
            // throws ClassCastException. Its own null check cannot fire, because the view was
            // checked just above.
            MessageThreadDeliveryWarningBinding binding_messageDeliveryWarning = MessageThreadDeliveryWarningBinding.bind(messageDeliveryWarning);

            id = R.id.messageWidthBoundary;
            FlexboxLayout messageWidthBoundary = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageWidthBoundary == null) {
                break missingId;
            }

            id = R.id.progressStatus;
            ProgressBar progressStatus = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressStatus == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed, so every field is non-null, including
            // the nested warning binding.
            return new MessageThreadMessageOutgoingBinding((LinearLayout) rootView,
                deviceDisconnected, locationInfoImage, messageContent,
                binding_messageDeliveryWarning, messageWidthBoundary, progressStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
