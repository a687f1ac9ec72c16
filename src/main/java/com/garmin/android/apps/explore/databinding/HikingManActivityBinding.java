/*
 * Binds the hiking man activity layout, a FrameLayout root that includes the account creation
 * verification layout. bind finds the included view by id and builds a nested
 * AccountCreationVerificationFragmentBinding from it, so callers reach the included views through
 * that one field.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HikingManActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AccountCreationVerificationFragmentBinding accountCreationVerificationFragment;

  @NonNull
  public static HikingManActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HikingManActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. attachToParent true adds it afterwards and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.hiking_man_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HikingManActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_creation_verification_fragment;
      // Fetched as a plain View because it is handed on to the nested binding rather than stored
      // itself.
      View accountCreationVerificationFragment = ViewBindings.findChildViewById(rootView, id);
      if (accountCreationVerificationFragment == null) {
        break missingId;
      }
      // Nothing here catches exceptions from the nested bind, so any it throws reaches the caller
      // directly.
      AccountCreationVerificationFragmentBinding binding_accountCreationVerificationFragment = AccountCreationVerificationFragmentBinding.bind(accountCreationVerificationFragment);

      return new HikingManActivityBinding((FrameLayout) rootView, binding_accountCreationVerificationFragment);
    }
    // Reached only when the included view is absent, so the message names the
    // account_creation_verification_fragment id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private HikingManActivityBinding(@NonNull FrameLayout rootView,
      @NonNull AccountCreationVerificationFragmentBinding accountCreationVerificationFragment) {
    this.rootView = rootView;
    this.accountCreationVerificationFragment = accountCreationVerificationFragment;
  }
}
