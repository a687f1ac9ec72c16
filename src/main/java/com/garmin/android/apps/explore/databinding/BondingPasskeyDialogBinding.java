/*
 * Binds a layout that consists of a single AppCompatEditText for a bonding passkey, with no child
 * views to look up. bind checks the view for null, casts it, and uses it both as the root and as
 * bondingKeyEditText. inflate loads the layout and delegates to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class BondingPasskeyDialogBinding implements ViewBinding {
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText rootView;

    /**
     * Same object as rootView, since the whole layout is this edit text.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText bondingKeyEditText;

    private BondingPasskeyDialogBinding(
            @NonNull androidx.appcompat.widget.AppCompatEditText rootView,
            @NonNull androidx.appcompat.widget.AppCompatEditText bondingKeyEditText) {
        this.rootView = rootView;
        this.bondingKeyEditText = bondingKeyEditText;
    }

    @NonNull
    public static BondingPasskeyDialogBinding bind(@NonNull View layoutView) {
        // Besides a wrong root type, this is the only failure: a null view throws with the message
        // rootView rather than the missing-id message used elsewhere.
        if (layoutView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the inflated root is not an AppCompatEditText.
        androidx.appcompat.widget.AppCompatEditText bondingKeyEditText = (androidx.appcompat.widget.AppCompatEditText) layoutView;
        return new BondingPasskeyDialogBinding((androidx.appcompat.widget.AppCompatEditText) layoutView,
                bondingKeyEditText);
    }

    @NonNull
    public static BondingPasskeyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BondingPasskeyDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.bonding_passkey_dialog;
        View layoutView = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(layoutView);
        }
        return bind(layoutView);
    }

    @Override
    @NonNull
    public androidx.appcompat.widget.AppCompatEditText getRoot() {
        return rootView;
    }
}
