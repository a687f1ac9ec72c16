/*
 * Wraps the sync_options_activity layout, whose root FrameLayout is itself the container, so
 * getRoot and syncOptionsContainer return the same view. Because nothing is looked up by ID, bind
 * only rejects a null root and then casts it.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class SyncOptionsActivityBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView; it is exposed under a separate name for callers that use it as a
   * container.
   */
  public final FrameLayout syncOptionsContainer;

  private SyncOptionsActivityBinding(FrameLayout rootView,
      FrameLayout syncOptionsContainer) {
    this.rootView = rootView;
    this.syncOptionsContainer = syncOptionsContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SyncOptionsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SyncOptionsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_options_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SyncOptionsActivityBinding bind(View rootView) {
    // Since there are no child lookups, the only check is that a root exists; null throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Casting the root directly, instead of searching its children, is what makes the container
    // and the root the same view.
    FrameLayout syncOptionsContainer = (FrameLayout)rootView;

    return new SyncOptionsActivityBinding((FrameLayout) rootView, syncOptionsContainer);
  }
}
