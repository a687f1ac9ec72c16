/*
 * Binds the error variant of the large list item, whose ConstraintLayout root holds a single
 * AppCompatButton. inflate creates the tree and bind fetches the button once, so holders of this
 * object reach it without further searches.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceInfoListLargeItemErrorBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton button;

    public static DeviceInfoListLargeItemErrorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent is used for layout params during inflation; attaching is a separate addView, done
     * only when attachToParent is true, and it requires parent to be non-null.
     */
    public static DeviceInfoListLargeItemErrorBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_list_large_item_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoListLargeItemErrorBinding(ConstraintLayout rootView, AppCompatButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    /**
     * A missing button throws NullPointerException with its resource name. A root that is not a
     * ConstraintLayout, or a button of another type, fails a cast instead.
     */
    public static DeviceInfoListLargeItemErrorBinding bind(View view) {
        AppCompatButton button = (AppCompatButton)ViewBindings.findChildViewById(view, R.id.button);
        if (button == null) {
            String name = view.getResources().getResourceName(R.id.button);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new DeviceInfoListLargeItemErrorBinding((ConstraintLayout)view, button);
    }
}
