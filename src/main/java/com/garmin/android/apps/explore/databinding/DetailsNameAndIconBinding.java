/*
 * Holds the four required views of details_name_and_icon: a distance-and-location text, an
 * emoji-capable name text, a symbol image button and a card. bind checks them in a fixed order
 * (distanceAndLocationText, name, symbolButton, symbolCard) and stops at the first absent one.
 * Callers reach the views through the public final fields once inflate or bind returns.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DetailsNameAndIconBinding implements ViewBinding {
    public final TextView distanceAndLocationText;
    public final EmojiAppCompatTextView name;
    public final AppCompatImageButton symbolButton;
    public final CardView symbolCard;
    private final ConstraintLayout rootView;

    public static DetailsNameAndIconBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached and attaches only when asked. bind runs on the root either way.
     */
    public static DetailsNameAndIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.details_name_and_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so every instance comes from bind with all four views non-null.
     */
    private DetailsNameAndIconBinding(ConstraintLayout rootView, TextView distanceAndLocationText, EmojiAppCompatTextView name, AppCompatImageButton symbolButton, CardView symbolCard) {
        this.rootView = rootView;
        this.distanceAndLocationText = distanceAndLocationText;
        this.name = name;
        this.symbolButton = symbolButton;
        this.symbolCard = symbolCard;
    }

    public static DetailsNameAndIconBinding bind(View rootView) {
        // Each nested check overwrites id just before its lookup, so a failure names the view that
        // broke the chain. For example, with distanceAndLocationText and name present but
        // symbolButton absent, the message names symbolButton and symbolCard is never searched.
        int id = R.id.distanceAndLocationText;
        TextView distanceAndLocationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.distanceAndLocationText);
        if (distanceAndLocationText != null) {
            id = R.id.name;
            EmojiAppCompatTextView name = (EmojiAppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.name);
            if (name != null) {
                id = R.id.symbolButton;
                AppCompatImageButton symbolButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.symbolButton);
                if (symbolButton != null) {
                    id = R.id.symbolCard;
                    // The cast throws ClassCastException if this id resolves to a view that is not
                    // a CardView.
                    CardView symbolCard = (CardView) ViewBindings.findChildViewById(rootView, R.id.symbolCard);
                    if (symbolCard != null) {
                        // Reached only after all four lookups succeed. The root itself must also
                        // be a ConstraintLayout.
                        return new DetailsNameAndIconBinding((ConstraintLayout) rootView, distanceAndLocationText, name, symbolButton, symbolCard);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
