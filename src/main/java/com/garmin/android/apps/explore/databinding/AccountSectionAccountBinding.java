/*
 * Gives typed access to the account_section_account layout: the name and username labels, the
 * sign-out button, and the root itself exposed as accountDetails. inflate builds the layout and
 * passes its root to bind. bind finds the three children by id and throws an exception naming the
 * first id it cannot find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root. Both getRoot and this field return the outer ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout accountDetails;

  @NonNull
  public final TextView profileNameLabel;

  @NonNull
  public final TextView profileUsernameLabel;

  @NonNull
  public final Button signOutButton;

  private AccountSectionAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountDetails, @NonNull TextView profileNameLabel,
      @NonNull TextView profileUsernameLabel, @NonNull Button signOutButton) {
    this.rootView = rootView;
    this.accountDetails = accountDetails;
    this.profileNameLabel = profileNameLabel;
    this.profileUsernameLabel = profileUsernameLabel;
    this.signOutButton = signOutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSectionAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.account_section_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSectionAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so it can never be the missing view. A root
      // that is not a ConstraintLayout throws ClassCastException here, before any id check.
      ConstraintLayout accountDetails = (ConstraintLayout) rootView;

      // The first id actually looked up. Each lookup sets id first so a break names the right
      // view.
      id = R.id.profileNameLabel;
      TextView profileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileNameLabel == null) {
        break missingId;
      }

      id = R.id.profileUsernameLabel;
      TextView profileUsernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileUsernameLabel == null) {
        break missingId;
      }

      // Checked last. If both labels exist but the button does not, the message names
      // signOutButton.
      id = R.id.signOutButton;
      Button signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      return new AccountSectionAccountBinding((ConstraintLayout) rootView, accountDetails, profileNameLabel, profileUsernameLabel, signOutButton);
    }
    // Reached only by a break, so id is one of the three looked-up children, never accountDetails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
