/*
 * Binds the wifi_password_list_item layout: a separator view, a password EditText with its
 * TextInputLayout and label, and add and cancel buttons. inflate hands the new view to bind, which
 * collects all six children in order. It throws a NullPointerException naming the first id it
 * cannot find. The fields are final, so a binding stays tied to the view tree it was built from.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiPasswordListItemBinding implements ViewBinding {
    /**
     * Held as a plain View, so any view type in the layout satisfies this field.
     */
    public final View itemsSeparator;
    /**
     * passwordBox and passwordInputLayout are looked up separately, and bind does not check that
     * the EditText is nested in that TextInputLayout.
     */
    public final EditText passwordBox;
    public final TextInputLayout passwordInputLayout;
    public final TextView passwordLabel;
    private final ConstraintLayout rootView;
    public final Button wifiSetupAddButton;
    public final Button wifiSetupCancelButton;

    /**
     * Without a parent, the root's layout parameters from XML are not applied.
     */
    public static WifiPasswordListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToRoot is false, so the view is added at most once, by the explicit addView. A null
     * parent with attachToParent true throws NullPointerException.
     */
    public static WifiPasswordListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.wifi_password_list_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private WifiPasswordListItemBinding(ConstraintLayout rootView, View itemsSeparator, EditText passwordBox, TextInputLayout passwordInputLayout, TextView passwordLabel, Button wifiSetupAddButton, Button wifiSetupCancelButton) {
        this.rootView = rootView;
        this.itemsSeparator = itemsSeparator;
        this.passwordBox = passwordBox;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordLabel = passwordLabel;
        this.wifiSetupAddButton = wifiSetupAddButton;
        this.wifiSetupCancelButton = wifiSetupCancelButton;
    }

    /**
     * Lookups run items_separator, passwordBox, passwordInputLayout, passwordLabel,
     * wifi_setup_add_button, wifi_setup_cancel_button, and id is set before each one. If the add
     * button is missing, the first four lookups succeed and the message names
     * wifi_setup_add_button.
     */
    public static WifiPasswordListItemBinding bind(View rootView) {
        int id = R.id.items_separator;
        // There is no cast here, so this lookup can fail only by returning null.
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            id = R.id.passwordBox;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.passwordInputLayout;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (textInputLayout != null) {
                    id = R.id.passwordLabel;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = R.id.wifi_setup_add_button;
                        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button != null) {
                            id = R.id.wifi_setup_cancel_button;
                            Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (button2 != null) {
                                // The root cast throws ClassCastException if the layout root is
                                // not a ConstraintLayout.
                                return new WifiPasswordListItemBinding((ConstraintLayout) rootView, view, editText, textInputLayout, textView, button, button2);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }
}
