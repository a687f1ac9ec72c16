/*
 * Binds the waypoint symbol item layout, whose root is a single AppCompatImageButton. bind casts
 * the root and stores it as both rootView and button, so no lookup can fail for a missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaypointSymbolItemBinding implements ViewBinding {
  @NotNull
  private final AppCompatImageButton rootView;

  @NotNull
  public final AppCompatImageButton button;

  private WaypointSymbolItemBinding(@NotNull AppCompatImageButton rootView,
      @NotNull AppCompatImageButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NotNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NotNull
  public static WaypointSymbolItemBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WaypointSymbolItemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached to by hand when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.waypoint_symbol_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WaypointSymbolItemBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root of another type throws ClassCastException. A null
    // root is rejected just above with a NullPointerException naming rootView.
    AppCompatImageButton view = (AppCompatImageButton) rootView;

    return new WaypointSymbolItemBinding((AppCompatImageButton) rootView, view);
  }
}
