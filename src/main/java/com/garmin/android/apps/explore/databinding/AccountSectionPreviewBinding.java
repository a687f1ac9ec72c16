/*
 * Wraps the account_section_preview layout, whose only bound view is its root LinearLayout, so
 * bind has no children to look up and only checks and casts the root.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class AccountSectionPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AccountSectionPreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static AccountSectionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.account_section_preview, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountSectionPreviewBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast without error and yield a binding whose
    // getRoot returns null, so it is rejected up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AccountSectionPreviewBinding((LinearLayout) rootView);
  }
}
