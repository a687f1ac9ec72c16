/*
 * Gives typed access to the toolbar and list in the account_details_fragment layout. The inflate
 * overloads build the layout and pass its root to bind. bind looks up both children by id and
 * returns one instance only when both are present. Otherwise it throws an exception naming
 * whichever id it failed to find first.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountDetailsFragmentBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar accountInfoToolbar;

  @NonNull
  public final RecyclerView list;

  private AccountDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar accountInfoToolbar, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.accountInfoToolbar = accountInfoToolbar;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is a separate step, so a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.account_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The toolbar is checked before the list. If both are absent, the message names
    // account_info_toolbar.
    missingId: {
      id = R.id.account_info_toolbar;
      Toolbar accountInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AccountDetailsFragmentBinding((ConstraintLayout) rootView, accountInfoToolbar, list);
    }
    // id holds the value set just before the failed lookup, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
