/*
 * Binds the loading variant of the large list item: a ConstraintLayout root with one FrameLayout
 * child. Both inflate overloads end in bind, which does the single lookup and builds the instance,
 * so the loading container is found once per inflation.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceInfoListLargeLoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout largeItemLoading;

    public static DeviceInfoListLargeLoadingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent supplies layout params only; the root is added to it afterwards when
     * attachToParent is true, which then requires a non-null parent.
     */
    public static DeviceInfoListLargeLoadingBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_list_large_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoListLargeLoadingBinding(ConstraintLayout rootView, FrameLayout largeItemLoading) {
        this.rootView = rootView;
        this.largeItemLoading = largeItemLoading;
    }

    /**
     * Fails fast when the layout lacks this child, naming the full resource name; a child that is
     * not a FrameLayout, or a root that is not a ConstraintLayout, fails a cast instead.
     */
    public static DeviceInfoListLargeLoadingBinding bind(View view) {
        FrameLayout largeItemLoading = (FrameLayout)ViewBindings.findChildViewById(view, R.id.large_item_loading);
        if (largeItemLoading == null) {
            String name = view.getResources().getResourceName(R.id.large_item_loading);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new DeviceInfoListLargeLoadingBinding((ConstraintLayout)view, largeItemLoading);
    }
}
