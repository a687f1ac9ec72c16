/*
 * Binds the large list item: a ConstraintLayout root holding two buttons, a description, an image
 * and a title. bind resolves the children in a fixed order and returns an instance with final
 * references, or throws naming the first id it could not find. Both inflate overloads route
 * through bind, so an inflated item is never returned half-bound.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceInfoListLargeItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button button;

    public final Button cancelButton;

    public final TextView description;

    /**
     * Same object as rootView; bind casts the root rather than searching for it, so it needs no
     * null check.
     */
    public final ConstraintLayout deviceInfoListLargeItemContainer;

    public final AppCompatImageView image;

    public final TextView title;

    public static DeviceInfoListLargeItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent contributes layout params only. The root is attached by addView when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static DeviceInfoListLargeItemBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_info_list_large_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceInfoListLargeItemBinding(ConstraintLayout rootView, Button button,
            Button cancelButton, TextView description,
            ConstraintLayout deviceInfoListLargeItemContainer, AppCompatImageView image,
            TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.cancelButton = cancelButton;
        this.description = description;
        this.deviceInfoListLargeItemContainer = deviceInfoListLargeItemContainer;
        this.image = image;
        this.title = title;
    }

    public static DeviceInfoListLargeItemBinding bind(View view) {
        // viewId tracks the lookup in progress. Lookups run button, cancel_button, description,
        // image, title, each nested in the previous success, so if both description and title are
        // missing only description is reported.
        int viewId = R.id.button;
        Button button = (Button)ViewBindings.findChildViewById(view, R.id.button);
        if (button != null) {
            viewId = R.id.cancel_button;
            Button cancelButton = (Button)ViewBindings.findChildViewById(view, R.id.cancel_button);
            if (cancelButton != null) {
                viewId = R.id.description;
                TextView description = (TextView)ViewBindings.findChildViewById(view, R.id.description);
                if (description != null) {
                    // The container comes from the root, needs no lookup and cannot be missing, so
                    // it sits between the checks without updating viewId.
                    ConstraintLayout deviceInfoListLargeItemContainer = (ConstraintLayout)view;
                    viewId = R.id.image;
                    AppCompatImageView image = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.image);
                    if (image != null) {
                        viewId = R.id.title;
                        TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                        if (title != null) {
                            return new DeviceInfoListLargeItemBinding((ConstraintLayout)view, button, cancelButton, description, deviceInfoListLargeItemContainer, image, title);
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the stored id becomes its full resource
        // name in the exception message.
        String name = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
