/*
 * Binds the bluetooth-required list row: a ConstraintLayout root containing an image button, a
 * message text and a manage-permission button. bind looks the three up in that order and nests
 * each check inside the previous one, so only the first missing id is reported; it then stores the
 * views with the root. inflate loads the row and funnels it through bind, adding it to parent
 * first when asked.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BluetoothRequiredListItemBinding implements ViewBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton bluetoothButton;

    @NonNull
    public final TextView bluetoothRequiredMessage;

    @NonNull
    public final Button managePermissionButton;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    private BluetoothRequiredListItemBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull androidx.appcompat.widget.AppCompatImageButton bluetoothButton,
            @NonNull TextView bluetoothRequiredMessage, @NonNull Button managePermissionButton) {
        this.rootView = rootView;
        this.bluetoothButton = bluetoothButton;
        this.bluetoothRequiredMessage = bluetoothRequiredMessage;
        this.managePermissionButton = managePermissionButton;
    }

    @NonNull
    public static BluetoothRequiredListItemBinding bind(@NonNull View layoutView) {
        int viewID;
        viewID = R.id.bluetoothButton;
        // Found by id beneath the root; the cast assumes the layout declares an
        // AppCompatImageButton there, otherwise it throws ClassCastException.
        AppCompatImageButton bluetoothButton = (AppCompatImageButton) ViewBindings.findChildViewById(layoutView, viewID);
        if (bluetoothButton != null) {
            viewID = R.id.bluetoothRequiredMessage;
            TextView bluetoothRequiredMessage = (TextView) ViewBindings.findChildViewById(layoutView, viewID);
            if (bluetoothRequiredMessage != null) {
                // This is the last lookup; if only this button is absent, the message names
                // managePermissionButton, since both earlier ids were overwritten.
                viewID = R.id.managePermissionButton;
                Button managePermissionButton = (Button) ViewBindings.findChildViewById(layoutView, viewID);
                if (managePermissionButton != null) {
                    // All three children are known to be non-null here, matching the @NonNull
                    // fields.
                    return new BluetoothRequiredListItemBinding((androidx.constraintlayout.widget.ConstraintLayout) layoutView,
                            bluetoothButton, bluetoothRequiredMessage, managePermissionButton);
                }
            }
        }
        // Reached only when a lookup returned null; viewID then holds that lookup's id.
        String errorMessage = String.format("Missing required view with ID: %s",
                layoutView.getResources().getResourceName(viewID));
        throw new NullPointerException(errorMessage);
    }

    @NonNull
    public static BluetoothRequiredListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluetoothRequiredListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.bluetooth_required_list_item;
        // Layout parameters come from parent when one is given, but the view stays detached until
        // the explicit addView.
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
