/*
 * Binds the satelliteButton and usgsQuadButton views, both MapTypeHelpButton, of the
 * map_help_high_detail_maps layout. Its content is inflated directly into a parent that the caller
 * must supply, and that parent becomes the binding's root. bind fails on the first of the two ids
 * it cannot find.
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

public final class MapHelpHighDetailMapsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MapTypeHelpButton satelliteButton;

  @NonNull
  public final MapTypeHelpButton usgsQuadButton;

  private MapHelpHighDetailMapsBinding(@NonNull View rootView,
      @NonNull MapTypeHelpButton satelliteButton, @NonNull MapTypeHelpButton usgsQuadButton) {
    this.rootView = rootView;
    this.satelliteButton = satelliteButton;
    this.usgsQuadButton = usgsQuadButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapHelpHighDetailMapsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at once with the message "parent"; a parent is essential because the
    // layout gets no root of its own.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent and then binds parent, not the value inflate returns.
    inflater.inflate(R.layout.map_help_high_detail_maps, parent);
    return bind(parent);
  }

  @NonNull
  public static MapHelpHighDetailMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.satelliteButton;
      MapTypeHelpButton satelliteButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (satelliteButton == null) {
        break missingId;
      }

      id = R.id.usgsQuadButton;
      MapTypeHelpButton usgsQuadButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (usgsQuadButton == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind works on any View that contains both ids.
      return new MapHelpHighDetailMapsBinding(rootView, satelliteButton, usgsQuadButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
