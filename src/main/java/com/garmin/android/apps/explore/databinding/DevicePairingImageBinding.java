/*
 * Wraps the device_pairing_image layout so callers reach its labels, guidelines, inner container
 * and top image through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind. bind looks up each required child by id and throws a NullPointerException naming the first
 * one missing; otherwise it hands every view to the private constructor. An instance therefore
 * only exists fully populated, and its fields never change after construction.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicePairingImageBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is kept private and exposed only through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView betaLabel;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final ConstraintLayout imageContainer;

    @NonNull
    public final TextView imageLabel;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final AppCompatImageView topImage;

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached; the caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static DevicePairingImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DevicePairingImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Always inflates with attachToRoot false. A non-null parent still supplies layout params
        // for the root, and attaching is done below, so root stays this layout's own root rather
        // than the parent that inflate returns when it attaches. attachToParent true therefore
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.device_pairing_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DevicePairingImageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is reassigned just before each lookup, so when a break leaves the block it still
        // holds the id that came back null. The checks run in a fixed order, so if beta_label and
        // top_image are both absent, beta_label is the one reported.
        missingId: {
            id = R.id.beta_label;
            TextView betaLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.beta_label);
            if (betaLabel == null) {
                break missingId;
            }
            id = R.id.bottom_guideline;
            Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.bottom_guideline);
            if (bottomGuideline == null) {
                break missingId;
            }
            id = R.id.image_container;
            ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.image_container);
            if (imageContainer == null) {
                break missingId;
            }
            id = R.id.image_label;
            TextView imageLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.image_label);
            if (imageLabel == null) {
                break missingId;
            }
            id = R.id.left_guideline;
            Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.left_guideline);
            if (leftGuideline == null) {
                break missingId;
            }
            id = R.id.right_guideline;
            Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.right_guideline);
            if (rightGuideline == null) {
                break missingId;
            }
            id = R.id.top_guideline;
            Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.top_guideline);
            if (topGuideline == null) {
                break missingId;
            }
            id = R.id.top_image;
            AppCompatImageView topImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.top_image);
            if (topImage == null) {
                break missingId;
            }
            // Reached only once all eight lookups succeed. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new DevicePairingImageBinding((ConstraintLayout) rootView, betaLabel, bottomGuideline,
                    imageContainer, imageLabel, leftGuideline, rightGuideline, topGuideline, topImage);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message ends in something like id/bottom_guideline rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private so that bind is the only way to get an instance, which keeps every public field
     * non-null.
     */
    private DevicePairingImageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView betaLabel,
            @NonNull Guideline bottomGuideline, @NonNull ConstraintLayout imageContainer,
            @NonNull TextView imageLabel, @NonNull Guideline leftGuideline,
            @NonNull Guideline rightGuideline, @NonNull Guideline topGuideline,
            @NonNull AppCompatImageView topImage) {
        this.rootView = rootView;
        this.betaLabel = betaLabel;
        this.bottomGuideline = bottomGuideline;
        this.imageContainer = imageContainer;
        this.imageLabel = imageLabel;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.topGuideline = topGuideline;
        this.topImage = topImage;
    }
}
