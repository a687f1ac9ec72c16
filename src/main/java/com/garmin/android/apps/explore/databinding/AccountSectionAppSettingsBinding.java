/*
 * Gives typed access to the four setting TextViews and the toolbar in the
 * account_section_app_settings layout. The inflate overloads build the layout and hand its root to
 * bind. bind looks up each child by id in a fixed order and returns one instance only when all
 * five are found. Otherwise it throws an exception naming the first id it could not find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionAppSettingsBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backgroundBehaviour;

  @NonNull
  public final TextView notifications;

  @NonNull
  public final TextView phonePermissions;

  @NonNull
  public final TextView theme;

  @NonNull
  public final Toolbar toolbar;

  private AccountSectionAppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backgroundBehaviour, @NonNull TextView notifications,
      @NonNull TextView phonePermissions, @NonNull TextView theme, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backgroundBehaviour = backgroundBehaviour;
    this.notifications = notifications;
    this.phonePermissions = phonePermissions;
    this.theme = theme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSectionAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is a separate step, so a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.account_section_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSectionAppSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order is background_behaviour, notifications, phone_permissions, theme, toolbar. Each step
    // sets id before its lookup, so a break leaves id at the first missing view. For example, if
    // theme and toolbar are both absent, only theme is reported.
    missingId: {
      id = R.id.background_behaviour;
      TextView backgroundBehaviour = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBehaviour == null) {
        break missingId;
      }

      id = R.id.notifications;
      TextView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.phone_permissions;
      TextView phonePermissions = ViewBindings.findChildViewById(rootView, id);
      if (phonePermissions == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      // The toolbar is checked last. A missing toolbar is reported only when all four TextViews
      // were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AccountSectionAppSettingsBinding((LinearLayout) rootView, backgroundBehaviour, notifications, phonePermissions, theme, toolbar);
    }
    // Reached only by a break. getResourceName turns the stored id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
