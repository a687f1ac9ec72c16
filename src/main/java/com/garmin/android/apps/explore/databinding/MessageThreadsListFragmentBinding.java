/*
 * Binds the message threads list screen layout. It exposes a delegated-device text, a delete
 * button, a count text, a list, a toolbar, a tristate image button and an included device status
 * banner. inflate builds the tree from the layout resource and hands the root to bind. bind checks
 * seven ids in order, binds the banner through DeviceStatusBannerBinding.bind, and throws naming
 * the first absent view. Otherwise the private constructor stores all references with the
 * ConstraintLayout root.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageThreadsListFragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView delegatedDeviceMessage;

    public final Button deleteButton;

    /**
     * Holds the nested binding that bind builds from the view under deviceStatusBanner, rather
     * than that view itself.
     */
    public final DeviceStatusBannerBinding deviceStatusBanner;

    public final RecyclerView messageThreads;

    public final TextView numSelectedTextView;

    public final Toolbar toolbar;

    /**
     * Typed as ImageButton, so the lookup accepts any ImageButton under this id and throws
     * ClassCastException for other types.
     */
    public final ImageButton tristateCheckbox;

    private MessageThreadsListFragmentBinding(ConstraintLayout rootView,
        TextView delegatedDeviceMessage, Button deleteButton,
        DeviceStatusBannerBinding deviceStatusBanner,
        RecyclerView messageThreads, TextView numSelectedTextView,
        Toolbar toolbar, ImageButton tristateCheckbox) {
        this.rootView = rootView;
        this.delegatedDeviceMessage = delegatedDeviceMessage;
        this.deleteButton = deleteButton;
        this.deviceStatusBanner = deviceStatusBanner;
        this.messageThreads = messageThreads;
        this.numSelectedTextView = numSelectedTextView;
        this.toolbar = toolbar;
        this.tristateCheckbox = tristateCheckbox;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessageThreadsListFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageThreadsListFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so bind receives this layout's own root; attaching
        // happens only when asked, and a null parent then fails at addView.
        View root = inflater.inflate(R.layout.message_threads_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageThreadsListFragmentBinding bind(View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are absent. For example,
            // if both deleteButton and toolbar are missing, only deleteButton's name appears,
            // because the block exits at the first failure.
            id = R.id.delegatedDeviceMessage;
            TextView delegatedDeviceMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (delegatedDeviceMessage == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.deviceStatusBanner;
            View deviceStatusBanner = ViewBindings.findChildViewById(rootView, id);
            if (deviceStatusBanner == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so an exception from the nested bind surfaces
            // even if later views such as messageThreads are also absent.
            DeviceStatusBannerBinding binding_deviceStatusBanner = DeviceStatusBannerBinding.bind(deviceStatusBanner);

            id = R.id.messageThreads;
            RecyclerView messageThreads = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (messageThreads == null) {
                break missingId;
            }

            id = R.id.numSelectedTextView;
            TextView numSelectedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numSelectedTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tristateCheckbox;
            ImageButton tristateCheckbox = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (tristateCheckbox == null) {
                break missingId;
            }

            // Reached only when all seven lookups pass. The root cast then requires the layout
            // root to be a ConstraintLayout.
            return new MessageThreadsListFragmentBinding((ConstraintLayout) rootView,
                delegatedDeviceMessage, deleteButton, binding_deviceStatusBanner, messageThreads,
                numSelectedTextView, toolbar, tristateCheckbox);
        }
        // id still holds the failed lookup's value, because no assignment runs after the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
