/*
 * Binds device_editable_name_layout, which holds two LinearLayouts, an image used as the
 * edit-nickname button, a TextInputEditText for the nickname, a FrameLayout and a name text. bind
 * requires all six children and looks them up in field order, so a holder exists only when every
 * one is present. DeviceInfoBinding calls this bind on its nested view with id
 * device_editable_name_layout, so a missing child here also makes binding that outer layout fail.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceEditableNameLayoutBinding implements ViewBinding {
    public final LinearLayout displayNameLayout;
    public final LinearLayout editNameLayout;
    public final AppCompatImageView editNicknameButton;
    public final TextInputEditText editNicknameField;
    public final FrameLayout frameLayout;
    public final TextView nameText;
    private final ConstraintLayout rootView;

    /**
     * Shortcut with no parent and no attachment.
     */
    public static DeviceEditableNameLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * When attachToParent is true and parent is null, inflation has already run before addView
     * throws NullPointerException.
     */
    public static DeviceEditableNameLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_editable_name_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private: instances come only from bind, which has already checked that every field is
     * non-null.
     */
    private DeviceEditableNameLayoutBinding(ConstraintLayout rootView, LinearLayout displayNameLayout, LinearLayout editNameLayout, AppCompatImageView editNicknameButton, TextInputEditText editNicknameField, FrameLayout frameLayout, TextView nameText) {
        this.rootView = rootView;
        this.displayNameLayout = displayNameLayout;
        this.editNameLayout = editNameLayout;
        this.editNicknameButton = editNicknameButton;
        this.editNicknameField = editNicknameField;
        this.frameLayout = frameLayout;
        this.nameText = nameText;
    }

    public static DeviceEditableNameLayoutBinding bind(View rootView) {
        // id is overwritten before each of the six lookups. For example, if display_name_layout,
        // edit_name_layout and edit_nickname_button are found but edit_nickname_field is not, the
        // message names edit_nickname_field and the last two lookups never run.
        int id = R.id.display_name_layout;
        LinearLayout displayNameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.display_name_layout);
        if (displayNameLayout != null) {
            id = R.id.edit_name_layout;
            LinearLayout editNameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.edit_name_layout);
            if (editNameLayout != null) {
                id = R.id.edit_nickname_button;
                AppCompatImageView editNicknameButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.edit_nickname_button);
                if (editNicknameButton != null) {
                    id = R.id.edit_nickname_field;
                    // The cast throws ClassCastException if the view with this id is not a
                    // TextInputEditText.
                    TextInputEditText editNicknameField = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edit_nickname_field);
                    if (editNicknameField != null) {
                        id = R.id.frame_layout;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.frame_layout);
                        if (frameLayout != null) {
                            id = R.id.name_text;
                            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.name_text);
                            if (nameText != null) {
                                // Also needs rootView itself to be a ConstraintLayout, which
                                // applies to the nested view handed in by DeviceInfoBinding as
                                // well.
                                return new DeviceEditableNameLayoutBinding((ConstraintLayout) rootView, displayNameLayout, editNameLayout, editNicknameButton, editNicknameField, frameLayout, nameText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
