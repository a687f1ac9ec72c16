/*
 * Binds a troubleshooting card item whose root is a MaterialCardView containing two buttons, a
 * message text and a title text. bind checks button0, button1, message and title in that order,
 * reaching each lookup only when the previous one succeeded, and returns the holder. The first
 * absent view ends the chain with a NullPointerException naming its id. The inflate methods load
 * the item layout and delegate to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BetaTroubleshootingItemBinding implements ViewBinding {
    @NonNull
    public final MaterialButton button0;

    @NonNull
    public final MaterialButton button1;

    /**
     * Same object as the root: bind casts layoutView instead of searching, so card and getRoot
     * refer to one view.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView message;

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView title;

    private BetaTroubleshootingItemBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialButton button0, @NonNull MaterialButton button1,
            @NonNull MaterialCardView card, @NonNull TextView message, @NonNull TextView title) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.card = card;
        this.message = message;
        this.title = title;
    }

    @NonNull
    public static BetaTroubleshootingItemBinding bind(@NonNull View layoutView) {
        int viewID;
        viewID = R.id.button0;
        MaterialButton button0 = (MaterialButton) ViewBindings.findChildViewById(layoutView, viewID);
        if (button0 != null) {
            viewID = R.id.button1;
            MaterialButton button1 = (MaterialButton) ViewBindings.findChildViewById(layoutView, viewID);
            if (button1 != null) {
                // There is no lookup for the card, so it cannot trigger the missing-view error; a
                // root that is not a MaterialCardView throws ClassCastException here instead.
                MaterialCardView card = (MaterialCardView) layoutView;
                // Set before searching so that if message is absent after both buttons were found,
                // the error reports message rather than button1.
                viewID = R.id.message;
                TextView message = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
                if (message != null) {
                    viewID = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
                    if (title != null) {
                        return new BetaTroubleshootingItemBinding((MaterialCardView) layoutView,
                                button0, button1, card, message, title);
                    }
                }
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static BetaTroubleshootingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BetaTroubleshootingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.beta_troubleshooting_item;
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        // Binding runs after any attach, so the same checks apply whether or not the item was
        // added to parent.
        return bind(layoutView);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
}
