/*
 * Wraps a layout whose root is itself a GLSurfaceView, so getRoot returns that type directly and
 * no child lookups are made.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MapLayoutComposableBinding implements ViewBinding {
  @NonNull
  private final GLSurfaceView rootView;

  private MapLayoutComposableBinding(@NonNull GLSurfaceView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GLSurfaceView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayoutComposableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayoutComposableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layout_composable, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayoutComposableBinding bind(@NonNull View rootView) {
    // Without this check a null view would be wrapped without complaint, since no lookup touches
    // it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the root of map_layout_composable is a GLSurfaceView; if it is not,
    // ClassCastException is thrown.
    return new MapLayoutComposableBinding((GLSurfaceView) rootView);
  }
}
