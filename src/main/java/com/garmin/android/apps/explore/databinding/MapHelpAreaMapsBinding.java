/*
 * Binds three MapTypeHelpButton views from the map_help_area_maps layout, which is inflated
 * straight into a parent supplied by the caller instead of producing a root of its own. That
 * parent becomes the binding's root. bind checks the three ids in order and throws for the first
 * one missing.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.map.help.MapTypeHelpButton;

public final class MapHelpAreaMapsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MapTypeHelpButton daeButton;

  @NonNull
  public final MapTypeHelpButton topoActiveButton;

  @NonNull
  public final MapTypeHelpButton topoButton;

  private MapHelpAreaMapsBinding(@NonNull View rootView, @NonNull MapTypeHelpButton daeButton,
      @NonNull MapTypeHelpButton topoActiveButton, @NonNull MapTypeHelpButton topoButton) {
    this.rootView = rootView;
    this.daeButton = daeButton;
    this.topoActiveButton = topoActiveButton;
    this.topoButton = topoButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapHelpAreaMapsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added into it and it becomes the binding
    // root, so a null parent fails here with the plain message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent; its return value is
    // ignored and parent is bound instead, so the lookups run under parent.
    inflater.inflate(R.layout.map_help_area_maps, parent);
    return bind(parent);
  }

  /**
   * No cast is made on rootView, so any View type is accepted as long as the three ids exist
   * beneath it.
   */
  @NonNull
  public static MapHelpAreaMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daeButton;
      MapTypeHelpButton daeButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (daeButton == null) {
        break missingId;
      }

      id = R.id.topoActiveButton;
      MapTypeHelpButton topoActiveButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (topoActiveButton == null) {
        break missingId;
      }

      id = R.id.topoButton;
      MapTypeHelpButton topoButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (topoButton == null) {
        break missingId;
      }

      // Only reached when daeButton, topoActiveButton and topoButton were all found, in that
      // order.
      return new MapHelpAreaMapsBinding(rootView, daeButton, topoActiveButton, topoButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
