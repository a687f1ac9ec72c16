/*
 * Gives typed access to the ten views of a manual network-entry form: two edit boxes with their
 * labels, a password input layout, a security-type spinner, a separator and two buttons. Every
 * instance comes from bind, either directly or through one of the inflate overloads. bind fails
 * fast on the first absent id. The fields are final and are set only by the private constructor,
 * which bind calls after every null check has passed. So a binding never holds a null view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Class to inflate the layout at /res/layout/manually_add_network_layout.xml */
public final class ManuallyAddNetworkLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View itemsSeparator;

  public final EditText networkNameEntryBox;

  public final TextView networkNameLabel;

  public final EditText passwordBox;

  public final TextInputLayout passwordInputLayout;

  public final TextView passwordLabel;

  public final Spinner securityType;

  public final TextView securityTypeLabel;

  public final Button wifiSetupAddButton;

  public final Button wifiSetupCancelButton;

  /**
   * Delegates with a null parent and no attach. The returned root carries no parent-derived layout
   * params until the caller adds it somewhere.
   */
  public static ManuallyAddNetworkLayoutBinding inflate(LayoutInflater inflater) {
    return ManuallyAddNetworkLayoutBinding.inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ManuallyAddNetworkLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as this layout's root, which bind
    // needs. Handing parent to inflate still applies the root's layout_ attributes. addView below
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.manually_add_network_layout, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }

    return ManuallyAddNetworkLayoutBinding.bind(root);
  }

  private ManuallyAddNetworkLayoutBinding(ConstraintLayout rootView,
      View itemsSeparator, EditText networkNameEntryBox,
      TextView networkNameLabel, EditText passwordBox,
      TextInputLayout passwordInputLayout, TextView passwordLabel,
      Spinner securityType, TextView securityTypeLabel,
      Button wifiSetupAddButton, Button wifiSetupCancelButton) {
    this.rootView = rootView;
    this.itemsSeparator = itemsSeparator;
    this.networkNameEntryBox = networkNameEntryBox;
    this.networkNameLabel = networkNameLabel;
    this.passwordBox = passwordBox;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.securityType = securityType;
    this.securityTypeLabel = securityTypeLabel;
    this.wifiSetupAddButton = wifiSetupAddButton;
    this.wifiSetupCancelButton = wifiSetupCancelButton;
  }

  public static ManuallyAddNetworkLayoutBinding bind(View rootView) {
    int id;
    // Lookups run in the order the fields are declared. The first null breaks out, so later ids
    // are never searched and only one missing view is reported. For example, if both passwordLabel
    // and securityType are absent, the message names passwordLabel.
    missingId: {
      id = R.id.items_separator;
      View itemsSeparator = ViewBindings.findChildViewById(rootView,id);
      if (itemsSeparator == null) {
        break missingId;
      }
      id = R.id.networkNameEntryBox;
      // findChildViewById is generic, so assigning its result to EditText inserts a cast. If the
      // view with this id were of another class, this line would throw ClassCastException rather
      // than yield null.
      EditText networkNameEntryBox = ViewBindings.findChildViewById(rootView,id);
      if (networkNameEntryBox == null) {
        break missingId;
      }
      id = R.id.networkNameLabel;
      TextView networkNameLabel = ViewBindings.findChildViewById(rootView,id);
      if (networkNameLabel == null) {
        break missingId;
      }
      id = R.id.passwordBox;
      EditText passwordBox = ViewBindings.findChildViewById(rootView,id);
      if (passwordBox == null) {
        break missingId;
      }
      id = R.id.passwordInputLayout;
      // The password input layout and the password edit box are fetched by separate ids. Each must
      // exist on its own, and either one missing stops the bind.
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView,id);
      if (passwordInputLayout == null) {
        break missingId;
      }
      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView,id);
      if (passwordLabel == null) {
        break missingId;
      }
      id = R.id.securityType;
      Spinner securityType = ViewBindings.findChildViewById(rootView,id);
      if (securityType == null) {
        break missingId;
      }
      id = R.id.securityTypeLabel;
      TextView securityTypeLabel = ViewBindings.findChildViewById(rootView,id);
      if (securityTypeLabel == null) {
        break missingId;
      }
      id = R.id.wifi_setup_add_button;
      Button wifiSetupAddButton = ViewBindings.findChildViewById(rootView,id);
      if (wifiSetupAddButton == null) {
        break missingId;
      }
      id = R.id.wifi_setup_cancel_button;
      Button wifiSetupCancelButton = ViewBindings.findChildViewById(rootView,id);
      if (wifiSetupCancelButton == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout only after all ten lookups succeed. A root of another
      // class therefore fails with ClassCastException instead of the missing-view message.
      return new ManuallyAddNetworkLayoutBinding((ConstraintLayout) rootView, itemsSeparator,
          networkNameEntryBox, networkNameLabel, passwordBox, passwordInputLayout, passwordLabel,
          securityType, securityTypeLabel, wifiSetupAddButton, wifiSetupCancelButton);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into a "package:id/entry" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no dereference failed. Code that wants to
    // handle an incomplete layout must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
