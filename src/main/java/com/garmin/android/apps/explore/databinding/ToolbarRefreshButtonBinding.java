/*
 * Wraps the toolbar_refresh_button layout, whose root is itself an AppCompatImageButton, so the
 * binding has no child fields and getRoot returns that button. inflate produces the view, and bind
 * casts it after a null check.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.garmin.android.apps.explore.R;

public final class ToolbarRefreshButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  private ToolbarRefreshButtonBinding(@NonNull AppCompatImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRefreshButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRefreshButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_refresh_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRefreshButtonBinding bind(@NonNull View rootView) {
    // This null check takes the place of the child lookups that other bindings use to reject a
    // missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root element to be an AppCompatImageButton.
    return new ToolbarRefreshButtonBinding((AppCompatImageButton) rootView);
  }
}
