/*
 * Binds the line_edit_info_message layout, whose root is a CardView holding a TextView with id
 * messageContent. LineEditActivityBinding.bind builds one of these from its infoMessageCard view.
 * Both inflate overloads funnel into bind, which checks the single required child and throws a
 * NullPointerException naming it when absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LineEditInfoMessageBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView: bind casts the root instead of searching by id, because the child
     * search never matches the root.
     */
    @NonNull
    public final CardView infoMessageCard;

    @NonNull
    public final TextView messageContent;

    private LineEditInfoMessageBinding(@NonNull CardView rootView,
                                       @NonNull CardView infoMessageCard,
                                       @NonNull TextView messageContent) {
        this.rootView = rootView;
        this.infoMessageCard = infoMessageCard;
        this.messageContent = messageContent;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LineEditInfoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineEditInfoMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag stays false so the card itself, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.line_edit_info_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineEditInfoMessageBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, for the error message
        int id;
        {
            // Throws ClassCastException if the root is not a CardView, before messageContent is
            // ever looked up.
            CardView infoMessageCard = (CardView) rootView;
            id = R.id.messageContent;
            TextView messageContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageContent != null) {
                return new LineEditInfoMessageBinding((CardView) rootView, infoMessageCard, messageContent);
            }
        }
        // Reached only when messageContent is missing, since it is the one id this method sets.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
