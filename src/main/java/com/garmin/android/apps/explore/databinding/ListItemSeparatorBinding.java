/*
 * Wraps list_item_separator, whose root is a plain View with no named children, so the binding
 * holds only that root. inflate and bind follow the same sequence as the other layout bindings:
 * create, optionally attach, then wrap.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemSeparatorBinding implements ViewBinding {
    private final View rootView;

    public static ListItemSeparatorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ListItemSeparatorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_separator, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private ListItemSeparatorBinding(View view) {
        this.rootView = view;
    }

    /**
     * Unlike the other bindings, this accepts any View type because no cast is made; only null is
     * rejected.
     */
    public static ListItemSeparatorBinding bind(View view) {
        if (view != null) {
            return new ListItemSeparatorBinding(view);
        }
        throw new NullPointerException("rootView");
    }
}
