/*
 * Binds a data-field bubble: a LinearLayout root holding a label and a value text, both
 * AppCompatTextView. bind resolves the label and then the value, returning the holder only when
 * both exist and otherwise throwing with the first missing id. The inflate methods load the layout
 * and delegate to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BubbleDataFieldBinding implements ViewBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView bubbleLabel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView bubbleValue;

    @NonNull
    private final android.widget.LinearLayout rootView;

    private BubbleDataFieldBinding(@NonNull android.widget.LinearLayout rootView,
            @NonNull androidx.appcompat.widget.AppCompatTextView bubbleLabel,
            @NonNull androidx.appcompat.widget.AppCompatTextView bubbleValue) {
        this.rootView = rootView;
        this.bubbleLabel = bubbleLabel;
        this.bubbleValue = bubbleValue;
    }

    @NonNull
    public static BubbleDataFieldBinding bind(@NonNull View layoutView) {
        // Tracks the id under search so the single error path can name it; with the label present
        // but the value missing, the message names bubble_value.
        int viewID;
        viewID = R.id.bubble_label;
        // The cast assumes the layout declares an AppCompatTextView here; a plain TextView would
        // throw ClassCastException.
        AppCompatTextView bubbleLabel = (AppCompatTextView) ViewBindings.findChildViewById(layoutView, viewID);
        if (bubbleLabel != null) {
            viewID = R.id.bubble_value;
            AppCompatTextView bubbleValue = (AppCompatTextView) ViewBindings.findChildViewById(layoutView, viewID);
            if (bubbleValue != null) {
                // A root other than LinearLayout makes this cast fail.
                return new BubbleDataFieldBinding((android.widget.LinearLayout) layoutView,
                        bubbleLabel, bubbleValue);
            }
        }
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static BubbleDataFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleDataFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.bubble_data_field;
        // Inflated detached, with attaching left to the explicit addView, so attachToParent true
        // needs a non-null parent.
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
}
