/*
 * Binds device_sync_status, a LinearLayout holding a title, a body text and a skip button, and
 * exposes the root a second time as syncStatusLayout. bind checks bodyTextView, skipButton and
 * titleTextView in that order. It throws a NullPointerException naming the first missing one;
 * otherwise it builds an instance whose fields never change.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceSyncStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bodyTextView;

    @NonNull
    public final Button skipButton;

    /**
     * Same object as getRoot(), because bind assigns the cast root here rather than looking it up.
     */
    @NonNull
    public final LinearLayout syncStatusLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public static DeviceSyncStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSyncStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's root. parent, if given, only
        // supplies its layout params unless attachToParent adds the root below.
        View root = inflater.inflate(R.layout.device_sync_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceSyncStatusBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A failed lookup breaks out with id still set to the view that came back null. For
        // example, id is R.id.skipButton when only the skip button is missing.
        missingId: {
            id = R.id.bodyTextView;
            TextView bodyTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.bodyTextView);
            if (bodyTextView == null) {
                break missingId;
            }
            id = R.id.skipButton;
            Button skipButton = (Button) ViewBindings.findChildViewById(rootView, R.id.skipButton);
            if (skipButton == null) {
                break missingId;
            }
            // The syncStatusLayout id sits on the root itself, so the root is reused with no
            // lookup or null check.
            LinearLayout syncStatusLayout = (LinearLayout) rootView;
            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
            if (titleTextView == null) {
                break missingId;
            }
            return new DeviceSyncStatusBinding((LinearLayout) rootView, bodyTextView, skipButton, syncStatusLayout,
                    titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private, and bind is the only caller, so all five references are non-null when stored.
     */
    private DeviceSyncStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyTextView,
            @NonNull Button skipButton, @NonNull LinearLayout syncStatusLayout,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bodyTextView = bodyTextView;
        this.skipButton = skipButton;
        this.syncStatusLayout = syncStatusLayout;
        this.titleTextView = titleTextView;
    }
}
