/*
 * Holds the space row layout, whose root is an android.widget.Space with no children to look up;
 * bind checks for null and casts.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MapSettingsItemSpaceBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached to parent only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.map_settings_item_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemSpaceBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static MapSettingsItemSpaceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a Space throws ClassCastException here.
    return new MapSettingsItemSpaceBinding((Space) rootView);
  }
}
