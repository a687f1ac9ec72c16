/*
 * Wraps the account_data_cloud_storage_dialog layout, whose root is a FrameLayout. That same
 * FrameLayout is also exposed as container, so bind needs no child lookup.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class AccountDataCloudStorageDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root, exposed under its own name for callers.
   */
  @NonNull
  public final FrameLayout container;

  private AccountDataCloudStorageDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDataCloudStorageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDataCloudStorageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.account_data_cloud_storage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDataCloudStorageDialogBinding bind(@NonNull View rootView) {
    // Null is checked explicitly since no lookup would otherwise touch the view before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or this cast throws.
    FrameLayout container = (FrameLayout) rootView;

    return new AccountDataCloudStorageDialogBinding((FrameLayout) rootView, container);
  }
}
