/*
 * Binds the enable_track_device_in_easyhunt layout, whose LinearLayout root holds a toolbar,
 * username and password fields each wrapped in a TextInputLayout, an error text and login and
 * cancel buttons. Both inflate overloads pass the built tree to bind, which looks up all eight
 * children by id. A holder is returned only when every lookup succeeds; otherwise bind throws,
 * naming the first absent view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EnableTrackDeviceInEasyhuntBinding
    implements ViewBinding
{
  public final Button cancelLogin;

  public final TextView errorMessage;

  public final Button login;

  public final Toolbar mapSettingsToolbar;

  public final EditText password;

  public final TextInputLayout passwordLayout;

  /**
   * Unlike most bindings here, the root is a LinearLayout, and getRoot returns that type.
   */
  private final LinearLayout rootView;

  public final EditText username;

  public final TextInputLayout usernameLayout;

  /**
   * Private so that only bind creates instances, after every child has been checked for null.
   */
  private EnableTrackDeviceInEasyhuntBinding(
      final LinearLayout rootView,
      final Button cancelLogin,
      final TextView errorMessage,
      final Button login,
      final Toolbar mapSettingsToolbar,
      final EditText password,
      final TextInputLayout passwordLayout,
      final EditText username,
      final TextInputLayout usernameLayout
  ) {
    this.rootView = rootView;
    this.cancelLogin = cancelLogin;
    this.errorMessage = errorMessage;
    this.login = login;
    this.mapSettingsToolbar = mapSettingsToolbar;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EnableTrackDeviceInEasyhuntBinding inflate(final LayoutInflater inflater) {
    // With no parent, the returned tree is not attached to any container.
    return inflate(inflater, null, false);
  }

  public static EnableTrackDeviceInEasyhuntBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // parent only shapes layout parameters here; attachToParent true with a null parent fails at
    // addView.
    final View root = inflater.inflate(R.layout.enable_track_device_in_easyhunt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EnableTrackDeviceInEasyhuntBinding bind(final View rootView) {
    int id;
    // The order of checks decides which id is reported: with both login and username absent, only
    // login appears in the message, since it is checked first.
    missingId: {
      id = R.id.cancelLogin;
      final Button cancelLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelLogin == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      final TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.login;
      final Button login = (Button) ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.mapSettingsToolbar;
      final Toolbar mapSettingsToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (mapSettingsToolbar == null) {
        break missingId;
      }

      // The text field and its wrapping TextInputLayout carry separate ids, and each must be found
      // on its own.
      id = R.id.password;
      final EditText password = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      final TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.username;
      final EditText username = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      final TextInputLayout usernameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of returning a
      // holder.
      return new EnableTrackDeviceInEasyhuntBinding((LinearLayout) rootView, cancelLogin, errorMessage, login, mapSettingsToolbar, password, passwordLayout, username, usernameLayout);
    }
    // Reached only by a break; id names the lookup that found nothing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
