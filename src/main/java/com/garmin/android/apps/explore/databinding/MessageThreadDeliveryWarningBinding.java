/*
 * Binds a layout whose root is a single Button, exposing that one view both as the root and as
 * messageDeliveryWarning. No child lookup is needed, so bind only checks for null and casts.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MessageThreadDeliveryWarningBinding implements ViewBinding {
    private final Button rootView;

    public final Button messageDeliveryWarning;

    private MessageThreadDeliveryWarningBinding(Button rootView,
        Button messageDeliveryWarning) {
        this.rootView = rootView;
        this.messageDeliveryWarning = messageDeliveryWarning;
    }

    @Override
    public Button getRoot() {
        return rootView;
    }

    public static MessageThreadDeliveryWarningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageThreadDeliveryWarningBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_thread_delivery_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageThreadDeliveryWarningBinding bind(View rootView) {
        // With no lookup there is no id to report, so a null root is rejected directly, using the
        // parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object as rootView. A root that is not a Button fails this cast with
        // ClassCastException.
        Button messageDeliveryWarning = (Button) rootView;

        return new MessageThreadDeliveryWarningBinding((Button) rootView,
            messageDeliveryWarning);
    }
}
