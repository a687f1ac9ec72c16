/*
 * Wraps the map_pick_item_preview layout, whose root is a PreviewViewFlipper also published as the
 * button field, so bind needs only a null check and a cast.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

import ui.PreviewViewFlipper;

public final class MapPickItemPreviewBinding implements ViewBinding {
  @NonNull
  private final PreviewViewFlipper rootView;

  /**
   * Same object as the root, not a separate child.
   */
  @NonNull
  public final PreviewViewFlipper button;

  private MapPickItemPreviewBinding(@NonNull PreviewViewFlipper rootView,
      @NonNull PreviewViewFlipper button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public PreviewViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPickItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPickItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it, while
    // the add is left to the flag below.
    View root = inflater.inflate(R.layout.map_pick_item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPickItemPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused for button; a root of another type throws ClassCastException before the
    // binding is built.
    PreviewViewFlipper button = (PreviewViewFlipper) rootView;

    return new MapPickItemPreviewBinding((PreviewViewFlipper) rootView, button);
  }
}
