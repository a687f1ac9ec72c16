/*
 * Wraps the account_creation_region_item layout, whose root view is itself the TextView. bind
 * therefore does no child lookup and stores the same view as both root and text.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class AccountCreationRegionItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  /**
   * rootView and text refer to the same TextView object.
   */
  private AccountCreationRegionItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreationRegionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreationRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.account_creation_region_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreationRegionItemBinding bind(@NonNull View rootView) {
    // Null is checked by hand because no id lookup runs that would otherwise fail on a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is used as the text field directly, so the root must be a TextView or this cast
    // throws.
    TextView text = (TextView) rootView;

    return new AccountCreationRegionItemBinding((TextView) rootView, text);
  }
}
