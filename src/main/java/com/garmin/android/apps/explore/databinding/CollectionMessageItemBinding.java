/*
 * Binds the collection_message_item layout, whose root is a single TextView that also serves as
 * the message field; both inflate overloads pass the new view to bind, which only checks it for
 * null.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class CollectionMessageItemBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Same TextView as rootView, since bind passes the one view for both arguments.
     */
    public final TextView message;

    public static CollectionMessageItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static CollectionMessageItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.collection_message_item, viewGroup, false);
        // A true attachToParent with a null viewGroup throws NullPointerException here.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    private CollectionMessageItemBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.message = textView2;
    }

    public static CollectionMessageItemBinding bind(View view) {
        // No child lookup is needed, so the only checked failure is a null view, reported with the
        // message "rootView"; a non-TextView view fails at the cast instead.
        if (view != null) {
            TextView textView = (TextView) view;
            return new CollectionMessageItemBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
