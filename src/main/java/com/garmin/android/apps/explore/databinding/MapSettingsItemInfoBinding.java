/*
 * Binds the info row layout, whose root is itself a TextView, so bind needs no child lookups and
 * only checks for null and casts.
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

public final class MapSettingsItemInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView; both come from the one view given to bind.
   */
  @NonNull
  public final TextView mapSettingInfo;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemInfoBinding(@NonNull TextView rootView,
      @NonNull TextView mapSettingInfo) {
    this.rootView = rootView;
    this.mapSettingInfo = mapSettingInfo;
  }

  @NonNull
  public static MapSettingsItemInfoBinding bind(@NonNull View rootView) {
    // The explicit check gives a null view a NullPointerException with the message rootView before
    // any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView mapSettingInfo = (TextView) rootView;
    return new MapSettingsItemInfoBinding((TextView) rootView, mapSettingInfo);
  }
}
