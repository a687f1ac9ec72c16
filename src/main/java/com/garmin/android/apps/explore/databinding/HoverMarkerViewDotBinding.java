/*
 * Binds a layout whose root is itself the ImageView, so no child lookup is needed. bind casts the
 * given view and stores it as both the root and hoverDot.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class HoverMarkerViewDotBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView hoverDot;

  @NonNull
  public static HoverMarkerViewDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static HoverMarkerViewDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hover_marker_view_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoverMarkerViewDotBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast below and be stored in both fields; here it
    // fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type throws ClassCastException here.
    ImageView view = (ImageView) rootView;

    // Both fields refer to the same ImageView.
    return new HoverMarkerViewDotBinding(view, view);
  }

  private HoverMarkerViewDotBinding(@NonNull ImageView rootView, @NonNull ImageView hoverDot) {
    this.rootView = rootView;
    this.hoverDot = hoverDot;
  }
}
