/*
 * Binds the map_pick_item_button layout, whose root is a Button that doubles as the coordinate
 * field, so the binding needs no child lookup.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class MapPickItemButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * Refers to the same Button object as getRoot(), not to a child view.
   */
  @NonNull
  public final Button coordinate;

  private MapPickItemButtonBinding(@NonNull Button rootView, @NonNull Button coordinate) {
    this.rootView = rootView;
    this.coordinate = coordinate;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPickItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPickItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes the layout params; addView below attaches
    // when asked.
    View root = inflater.inflate(R.layout.map_pick_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPickItemButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as coordinate; a root that is not a Button throws ClassCastException
    // here.
    Button coordinate = (Button) rootView;

    return new MapPickItemButtonBinding((Button) rootView, coordinate);
  }
}
