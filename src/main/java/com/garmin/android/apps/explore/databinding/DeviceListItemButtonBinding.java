/*
 * Binds a button row: the ConstraintLayout root acts as the button and a single TextView child
 * holds its title. bind looks up only the title and reuses the root for button, so both inflate
 * overloads either return a complete binding or throw.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceListItemButtonBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind casts the root rather than searching for it.
     */
    public final ConstraintLayout button;

    public final TextView title;

    public static DeviceListItemButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent provides layout params only; attachToParent true adds the root afterwards and
     * then requires a non-null parent.
     */
    public static DeviceListItemButtonBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.device_list_item_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private DeviceListItemButtonBinding(ConstraintLayout rootView, ConstraintLayout button, TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.title = title;
    }

    public static DeviceListItemButtonBinding bind(View view) {
        ConstraintLayout button = (ConstraintLayout)view;
        // Only the title is searched for; a null result throws with its full resource name.
        TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
        if (title == null) {
            String name = view.getResources().getResourceName(R.id.title);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new DeviceListItemButtonBinding((ConstraintLayout)view, button, title);
    }
}
