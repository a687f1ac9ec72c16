/*
 * Binds the waypoint symbol category divider layout, whose root is a single TextView. bind needs
 * no child lookup: it casts the root and stores it both as the root and as title, so getRoot() and
 * title refer to the same view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaypointSymbolCategoryDividerBinding implements ViewBinding {
  @NotNull
  private final TextView rootView;

  @NotNull
  public final TextView title;

  private WaypointSymbolCategoryDividerBinding(@NotNull TextView rootView,
      @NotNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NotNull
  public TextView getRoot() {
    return rootView;
  }

  @NotNull
  public static WaypointSymbolCategoryDividerBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WaypointSymbolCategoryDividerBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached to by hand when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.waypoint_symbol_category_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WaypointSymbolCategoryDividerBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here; there is no missing-view error
    // path.
    TextView view = (TextView) rootView;

    return new WaypointSymbolCategoryDividerBinding((TextView) rootView, view);
  }
}
