/*
 * Holds the separator row layout, which has no named children, so bind only rejects null and wraps
 * whatever view it receives. getRoot is typed as a plain View because the root is never cast.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSettingsItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static MapSettingsItemSeparatorBinding bind(@NonNull View rootView) {
    // A null view gets a NullPointerException with the message rootView; any non-null view is
    // accepted without a type check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MapSettingsItemSeparatorBinding(rootView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
