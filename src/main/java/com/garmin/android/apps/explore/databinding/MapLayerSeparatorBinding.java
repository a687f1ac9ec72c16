/*
 * Wraps the root of the map_layer_separator layout. The layout exposes no child views, so the
 * binding holds only that root, and both inflate overloads end in bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MapLayerSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MapLayerSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing supplies layout params to the root, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the step below.
    View root = inflater.inflate(R.layout.map_layer_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MapLayerSeparatorBinding(rootView);
  }
}
