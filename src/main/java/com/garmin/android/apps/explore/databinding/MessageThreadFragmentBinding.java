/*
 * Binds the message-thread screen layout: the message list, the contact flexbox, the toolbar and
 * an included device status banner. bind checks the ids in a fixed order. For the banner, it finds
 * the included root view and hands it to DeviceStatusBannerBinding.bind, then stores the nested
 * binding instead of the raw view. A returned instance carries all four references.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageThreadFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * A nested binding object that bind builds from the view found under the banner's id.
     */
    public final DeviceStatusBannerBinding deviceStatusBanner;

    public final RecyclerView messages;

    public final FlexboxLayout threadContactsLayout;

    public final Toolbar toolbar;

    private MessageThreadFragmentBinding(LinearLayout rootView,
        DeviceStatusBannerBinding deviceStatusBanner, RecyclerView messages,
        FlexboxLayout threadContactsLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.deviceStatusBanner = deviceStatusBanner;
        this.messages = messages;
        this.threadContactsLayout = threadContactsLayout;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageThreadFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageThreadFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_thread_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageThreadFragmentBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.deviceStatusBanner;
            // Found first as a plain View, so an absent include is reported through id in the same
            // way as the other lookups.
            View deviceStatusBanner = ViewBindings.findChildViewById(rootView, id);
            if (deviceStatusBanner == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates unchanged; it is not caught here or
            // reported through id.
            DeviceStatusBannerBinding binding_deviceStatusBanner = DeviceStatusBannerBinding.bind(deviceStatusBanner);

            id = R.id.messages;
            RecyclerView messages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (messages == null) {
                break missingId;
            }

            id = R.id.threadContactsLayout;
            FlexboxLayout threadContactsLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (threadContactsLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type fails here, and only
            // after all lookups have passed.
            return new MessageThreadFragmentBinding((LinearLayout) rootView,
                binding_deviceStatusBanner, messages, threadContactsLayout, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
