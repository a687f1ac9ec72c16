/*
 * Wraps the list_item_header layout, a single TextView that serves as both root and
 * listItemHeaderText. inflate creates it without attaching, adds it to the parent only when asked,
 * then binds it.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemHeaderBinding implements ViewBinding {
    public final TextView listItemHeaderText;
    private final TextView rootView;

    public static ListItemHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }

    public static ListItemHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_header, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        // Reached only when attach is true, so the parent must then be non-null. The view is added
        // with the layout params that inflation derived from that parent.
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private ListItemHeaderBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        // Aliases rootView, so there is no separate child lookup.
        this.listItemHeaderText = textView2;
    }

    public static ListItemHeaderBinding bind(View view) {
        if (view != null) {
            TextView textView = (TextView) view;
            return new ListItemHeaderBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
