/*
 * Binds the account_validator_activity layout, a FrameLayout root with a single FrameLayout child,
 * accountCreationContainer, found by id. inflate inflates the layout and calls bind, which builds
 * the instance only if that child exists.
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

public final class AccountValidatorActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accountCreationContainer;

  private AccountValidatorActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accountCreationContainer) {
    this.rootView = rootView;
    this.accountCreationContainer = accountCreationContainer;
  }

  @NonNull
  public static AccountValidatorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountValidatorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root pick up layout params for that parent.
    // attachToParent set to true then adds it and needs a non-null parent.
    View view = inflater.inflate(R.layout.account_validator_activity, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountValidatorActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.accountCreationContainer;
      // The lookup covers the root's descendants but not the root, so the root FrameLayout itself
      // cannot satisfy this id.
      FrameLayout accountCreationContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountCreationContainer == null) {
        break missingId;
      }

      return new AccountValidatorActivityBinding((FrameLayout) rootView, accountCreationContainer);
    }
    // With one id checked, the only possible message names accountCreationContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
