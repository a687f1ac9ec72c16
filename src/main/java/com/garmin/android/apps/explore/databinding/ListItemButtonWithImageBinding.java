/*
 * Wraps the list_item_button_with_image layout, whose root is itself a Button, so the root and the
 * button field are one object. inflate builds the view, optionally adds it to a parent, and hands
 * it to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemButtonWithImageBinding implements ViewBinding {
    public final Button button;
    private final Button rootView;

    public static ListItemButtonWithImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public Button getRoot() {
        return this.rootView;
    }

    public static ListItemButtonWithImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        inflate = layoutInflater.inflate(R.layout.list_item_button_with_image, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private ListItemButtonWithImageBinding(Button button, Button button2) {
        this.rootView = button;
        this.button = button2;
    }

    /**
     * Rejects a null view with a NullPointerException whose message is rootView. Any non-null view
     * is cast to Button, so a root of another type fails on the cast.
     */
    public static ListItemButtonWithImageBinding bind(View view) {
        if (view != null) {
            Button button = (Button) view;
            return new ListItemButtonWithImageBinding(button, button);
        }
        throw new NullPointerException("rootView");
    }
}
